package com.evsario.fragments;

import a.b.g_2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ProgressBar;

import b.ab;
import b.z;

import com.evsario.ToastUtil;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.rx.BaseSingleObserver;
import com.evsario.rx.RxTransformers;
import com.evsario.utils.Connectivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base for pager pages that stream or download media. Subclasses set fileName, mediaType and
 * position, and receive the file in onDownloaded.
 */
public class MediaDownloadFragment extends BaseFragment {
    protected String fileName;
    protected String mediaType;
    protected int position = 0;
    private a.b.b.a_2 cd = new a.b.b.a_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        cd.dispose();
        super.onDestroyView();
    }

    private boolean isCurrentPage() {
        // This cast requires a NewsCardsPagerFragment.
        return ((NewsCardsPagerFragment)ds()).getCurrentItem() == position;
    }

    protected void updateProgress(ProgressBar pb, long total, long progress) {
        if (pb != null) {
            // Scaled by 1000 to fit int: a 5,000,000 byte total gives max 5000.
            pb.setMax((int)(total/1000));
            pb.setProgress((int)(progress/1000));
        }
    }

    protected void openStream(String url) {
        Log.d(getClass().getName(), "url: " + url);
        getGmjActivity().playMedia(fileName, url);
    }

    @SuppressLint("InflateParams")
    protected void download(String url) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
            return;
        }
        final File destDir = GmjApplication.getAppCacheDir();
        // Gives up silently if the cache directory cannot be created.
        if (!destDir.exists() && !destDir.mkdirs()) {
            return;
        }

        final File destFile = new File(GmjApplication.getAppCacheDir(), fileName);
        // Audio is always streamed, never cached, and mediaType must be non-null here. Other media
        // reuse a non-empty cached file. Offline, nothing happens.
        if (mediaType.startsWith("audio")) {
            openStream(url);
        } else if (destFile.exists() && destFile.isFile() && destFile.length() > 0) {
            onDownloaded(destFile);
        } else if (Connectivity.isNetworkAvailable()) {
            boolean currentPage = isCurrentPage();
            final AlertDialog dialog;
            final ProgressBar progressBar;
            // Only the visible page shows a cancellable dialog with progress. Pages off screen use
            // the activity indicator, with no progress and no cancel.
            if (currentPage) {
                progressBar = (ProgressBar)getActivity().getLayoutInflater().inflate(
                        R.layout.progress_bar, null);
                dialog = new AlertDialog.Builder(getActivity(), R.style.GmjAlertDialog)
                        .ch(R.string.loading)
                        .be(progressBar)
                        .hL();
            } else {
                progressBar = null;
                dialog = null;
                showLoading();
            }
            Log.d(getClass().getName(), "url: " + url);
            b.e call = ServerApi.getClient().b(new z.a_2()
                    .dq(url)
                    .Kf());
            call.a(new b.f() {
                @Override
                public void a(b.e call, IOException e) {
                    // Closes whichever indicator was shown.
                    if (dialog != null) {
                        dialog.dismiss();
                    } else {
                        hideLoading();
                    }
                    ToastUtil.showToast(R.string.error_connecting_server);
                }

                @Override
                public void a(b.e call, ab response) throws FileNotFoundException {
                    final c.d sink = c.l.b(c.l.w(destFile));
                    if (!response.Kg() || response.Ki() == null) {
                        return;
                    }

                    // count holds the bytes left and drops by 1024 per loop step. For 2500 bytes,
                    // it emits 1476 then 452, and the last 452 are written after the loop.
                    final AtomicLong count = new AtomicLong(response.Ki().contentLength());
                    final long total = count.get();
                    g_2
                            .a((a.b.i<Object>)emitter -> {
                                try {
                                    long writeTo = 1024;

                                    while (count.get() > writeTo) {
                                        sink.a(response.Ki().source(), writeTo);
                                        count.addAndGet(-writeTo);

                                        emitter.aN(count.get());
                                    }

                                    sink.a(response.Ki().source(), count.get());
                                    sink.close();
                                } catch (Exception ex) {
                                    emitter.e(ex);
                                } finally {
                                    emitter.zo();
                                }
                            })
                            .a(RxTransformers.singleSchedulers())
                            .a(new BaseSingleObserver<Object>() {
                                @Override
                                public void aN(Object value) {
                                    onProgress((Long) value);
                                }

                                @Override
                                public void a(a.b.b.b_2 disposable) {
                                    cd.b(disposable);
                                }

                                @Override
                                public void e(Throwable error) {
                                    super.e(error);
                                    ToastUtil.showToast(R.string.no_internet);
                                }

                                public void onProgress(Long remaining) {
                                    // Converts bytes left into bytes written for the bar.
                                    updateProgress(progressBar, total, total - remaining);
                                }

                                @Override
                                public void zo() {
                                    super.zo();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    } else {
                                        hideLoading();
                                    }
                                    // onDownloaded runs after the indicator is closed.
                                    onDownloaded(destFile);
                                }
                            });
                }
            });

            // Cancelling aborts the call and deletes the partial file. Otherwise a later attempt
            // would reuse it, because only a non-empty length is checked.
            if (dialog != null) {
                dialog.setOnCancelListener(di -> {
                    call.cancel();
                    destFile.delete();
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.news_card_menu, menu);
    }

    // Hook for subclasses to handle the downloaded file.
    protected void onDownloaded(File mediaFile) {
    }
}
