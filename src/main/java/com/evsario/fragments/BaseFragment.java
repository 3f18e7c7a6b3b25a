/*
 * Gives the app's fragments shared plumbing. They reach the host as a GmjActivity for its loading
 * indicator, hide that indicator on every onStop, and report their runtime class name to Analytics
 * on a background thread when the view is created. handleBackPressed returns false, so by default
 * a fragment does not consume the back press.
 */
package com.evsario.fragments;

import io.reactivex.Observable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evsario.gmj.GmjActivity;
import com.evsario.utils.Analytics;
import com.evsario.utils.TextStyler;

import java.util.concurrent.Callable;

public class BaseFragment extends Fragment {
    /**
     * Static, so one TextStyler is shared by every fragment instance.
     */
    private static final TextStyler textStyler = new TextStyler();

    @Override
    public void onStop() {
        super.onStop();
        hideLoading();
    }

    protected TextStyler getTextStyler() {
        return textStyler;
    }

    public GmjActivity getGmjActivity() {
        return (GmjActivity) getActivity();
    }

    protected void showLoading() {
        if (getGmjActivity() != null) {
            getGmjActivity().startLoading();
        }
    }

    protected void hideLoading() {
        if (getGmjActivity() != null) {
            getGmjActivity().stopLoading();
        }
    }

    protected boolean isLoading() {
        // Unlike the two methods above, this has no null check, so it needs an attached activity.
        return getGmjActivity().isProgressVisible();
    }

    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        trackScreen();
        super.onViewCreated(view, savedInstanceState);
    }

    private void trackScreen() {
        Callable<Integer> callable = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return trackCurrentScreen();
            }

            public Integer trackCurrentScreen() {
                // getClass() gives the runtime subclass, so an AboutFragment reports
                // "AboutFragment".
                Analytics.trackScreen(BaseFragment.this.getClass().getSimpleName());
                return 1;
            }
        };
        // onErrorReturn turns a failed analytics call into 0, so subscribe() with no error
        // consumer never passes the failure to RxJava's global error handler.
        Observable
                .fromCallable(callable)
                .onErrorReturn(BaseFragment::ignoreError)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    private static Integer ignoreError(Throwable throwable) {
        return 0;
    }

}
