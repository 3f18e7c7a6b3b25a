/*
 * Turns a media URL into either a stream or a local file for a page inside a
 * NewsCardsPagerFragment. fileName, mediaType and position are protected and not set here, so
 * download depends on them being filled in first. download streams audio through the activity
 * player and hands an existing non-empty cached file straight to onDownloaded. Otherwise, when
 * online, it fetches the URL with OkHttp and copies the body into the app cache dir through an Rx
 * observable that reports the bytes left as progress. The page on screen gets a cancellable
 * progress dialog, while other pages use the activity's loading indicator. Subscriptions live in a
 * CompositeDisposable that is cleared with the view.
 */
package com.evsario.fragments;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ProgressBar;

import okhttp3.Response;
import okhttp3.Request;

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

public class MediaDownloadFragment extends BaseFragment {
    protected String fileName;
    protected String mediaType;
    /**
     * Compared with the parent pager's current item to decide whether this page is on screen.
     */
    protected int position = 0;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // clear() keeps the container usable for the downloads of a recreated view.
        disposables.clear();
        super.onDestroyView();
    }

    private boolean isCurrentPage() {
        // The parent fragment must be a NewsCardsPagerFragment, or the cast throws.
        return ((NewsCardsPagerFragment)getParentFragment()).getCurrentItem() == position;
    }

    protected void updateProgress(ProgressBar pb, long total, long progress) {
        if (pb != null) {
            // Both values are scaled to thousands of bytes so large sizes fit in an int. For
            // example, total 5,000,000 and progress 2,500,000 give max 5000 and progress 2500.
            pb.setMax((int)(total/1000));
            pb.setProgress((int)(progress/1000));
        }
    }

    protected void openStream(String url) {
        Log.d(getClass().getName(), "url: " + url);
        // Hands fileName and the URL to the activity's player; nothing is written to the cache on
        // this path.
        getGmjActivity().playMedia(fileName, url);
    }

    @SuppressLint("InflateParams")
    protected void download(String url) {
        // Nothing happens without both a file name and a URL.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
            return;
        }
        final File destDir = GmjApplication.getAppCacheDir();
        // If the cache dir is missing and cannot be created, the download is dropped without
        // notice.
        if (!destDir.exists() && !destDir.mkdirs()) {
            return;
        }

        final File destFile = new File(GmjApplication.getAppCacheDir(), fileName);
        // Audio is always streamed, never cached. A null mediaType (a name whose extension has no
        // known type) is not audio. Other media reuse a non-empty cached file. Offline, nothing happens.
        if (mediaType != null && mediaType.startsWith("audio")) {
            openStream(url);
        } else if (destFile.exists() && destFile.isFile() && destFile.length() > 0) {
            onDownloaded(destFile);
        } else if (Connectivity.isNetworkAvailable()) {
            // Only the visible page gets a dialog. A page off screen uses the activity's loading
            // indicator instead, which offers no cancel.
            boolean currentPage = isCurrentPage();
            final AlertDialog dialog;
            final ProgressBar progressBar;
            if (currentPage) {
                // Inflated with a null parent because the view goes into a dialog; this is what
                // the InflateParams suppression covers.
                progressBar = (ProgressBar)getActivity().getLayoutInflater().inflate(
                        R.layout.progress_bar, null);
                dialog = new AlertDialog.Builder(getActivity(), R.style.GmjAlertDialog)
                        .setTitle(R.string.loading)
                        .setView(progressBar)
                        .create();
            } else {
                progressBar = null;
                dialog = null;
                showLoading();
            }
            Log.d(getClass().getName(), "url: " + url);
            okhttp3.Call call = ServerApi.getClient().newCall(new Request.Builder()
                    .url(url)
                    .build());
            // enqueue runs the request asynchronously, and both callbacks run on OkHttp's threads,
            // not the main thread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // Closes whichever indicator was shown. This runs on OkHttp's thread, so the
                    // activity indicator is stopped on the main thread.
                    if (dialog != null) {
                        dialog.dismiss();
                    } else {
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(MediaDownloadFragment.this::hideLoading);
                    }
                    ToastUtil.showToast(R.string.error_connecting_server);
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws FileNotFoundException {
                    // An error status closes the indicator and tells the user, as a failed call does.
                    if (!response.isSuccessful() || response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // okio.sink over a File opens a FileOutputStream, so an existing file of the
                    // same name is overwritten from the start.
                    final okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(destFile));

                    // count holds the bytes left and drops by 1024 per loop step. For 2500 bytes,
                    // it emits 1476 then 452, and the last 452 are written after the loop. An unknown
                    // length (-1, e.g. chunked) skips the loop and the whole body is written after it.
                    final AtomicLong count = new AtomicLong(response.body().contentLength());
                    // total keeps the original length for progress, since the loop keeps lowering
                    // count.
                    final long total = count.get();
                    Observable
                            .create((io.reactivex.ObservableOnSubscribe<Object>)emitter -> {
                                try {
                                    long chunkSize = 1024;

                                    while (count.get() > chunkSize) {
                                        sink.write(response.body().source(), chunkSize);
                                        count.addAndGet(-chunkSize);

                                        // Emits the bytes still left, and onProgress turns that
                                        // into bytes done.
                                        emitter.onNext(count.get());
                                    }

                                    if (total < 0) {
                                        sink.writeAll(response.body().source());
                                    } else {
                                        sink.write(response.body().source(), count.get());
                                    }
                                    sink.close();
                                } catch (Exception ex) {
                                    okhttp3.internal.Util.closeQuietly(sink);
                                    emitter.onError(ex);
                                } finally {
                                    // This also runs after onError, but the create emitter ignores
                                    // calls once it has terminated, so the observer gets at most
                                    // one of onError or onComplete.
                                    emitter.onComplete();
                                }
                            })
                            .compose(RxTransformers.observableSchedulers())
                            .subscribe(new BaseSingleObserver<Object>() {
                                @Override
                                public void onNext(Object value) {
                                    onProgress((Long) value);
                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                    // Registering the subscription lets onDestroyView stop
                                    // delivery to a destroyed view.
                                    disposables.add(disposable);
                                }

                                @Override
                                public void onError(Throwable error) {
                                    super.onError(error);
                                    // Closes the indicator and drops the partial file, so it is not
                                    // later opened as a complete download.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    } else {
                                        hideLoading();
                                    }
                                    destFile.delete();
                                    ToastUtil.showToast(R.string.no_internet);
                                }

                                public void onProgress(Long remaining) {
                                    // With total 2500 and 1476 bytes left, this passes 1024 bytes
                                    // done, which updateProgress scales to max 2 and progress 1.
                                    updateProgress(progressBar, total, total - remaining);
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    } else {
                                        hideLoading();
                                    }
                                    // The indicator is closed first, then the file goes to the
                                    // subclass hook.
                                    onDownloaded(destFile);
                                }
                            });
                }
            });

            if (dialog != null) {
                // Cancelling the dialog aborts the request and deletes any partial file.
                dialog.setOnCancelListener(di -> {
                    call.cancel();
                    destFile.delete();
                });
                // Shown after enqueue, so the request is already under way when the dialog
                // appears.
                dialog.show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before adding the news card menu, so only its items
        // remain.
        menu.clear();
        inflater.inflate(R.menu.news_card_menu, menu);
    }

    // Hook for subclasses to handle the downloaded file.
    protected void onDownloaded(File mediaFile) {
    }
}
