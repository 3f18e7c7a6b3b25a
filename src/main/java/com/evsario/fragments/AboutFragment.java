/*
 * Backs the about screen. When the view is created, it underlines the terms-of-use text and makes
 * it open the terms URL in a browser. It also wires the message button and fills the description
 * with app-state attribute 4001 from DataCache when that state, its attributes and the attribute
 * exist. The share menu item is handed to the host activity. The message flow is static and needs
 * only a Context: a dialog collects text, blank input only shows a toast, and other input goes to
 * ServerApi.postMessage, whose callback turns the reply into a success or error toast.
 */
package com.evsario.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evsario.ToastUtil;
import com.evsario.cache.DataCache;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.model2.AppAttribute;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.Connectivity;

import java.util.Arrays;

public class AboutFragment extends BaseFragment {
    public static final String TAG = "com.evsario.fragments.a";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the share item does not appear.
        setHasOptionsMenu(true);
        TextView termsTextView = (TextView) view.findViewById(R.id.terms_of_use);
        AndroidUtils.underline(termsTextView);
        termsTextView.setOnClickListener(termsClickListener);

        view.findViewById(R.id.button).setOnClickListener(this::onMessageClick);

        TextView descriptionView = (TextView) view.findViewById(R.id.about_description);
        // If any link in this chain is null, the description keeps the text the layout gives it.
        if (DataCache.getInstance().getAppState() != null && DataCache.getInstance().getAppState().getAttributes() != null) {
            AppAttribute settingAttribute = DataCache.getInstance().getAppState().findAttributeByCode(4001);
            if (settingAttribute != null) {
                descriptionView.setText(settingAttribute.getValue());
            }
        }
    }

    private void onMessageClick(View v) {
        showMessageDialog(getActivity());
    }

    private final View.OnClickListener termsClickListener = this::openTermsOfUse;

    private void openTermsOfUse(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getString(R.string.terms_of_use_url)));
        startActivity(browserIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after another screen has changed it.
        getActivity().setTitle(R.string.about_app);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.about_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                getGmjActivity().shareApp();
                return true;
            default:
                // Items not handled here return false, so the menu event can be handled elsewhere.
                return false;
        }
    }

    public static void showMessageDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.edit_text, null);
        EditText editText = (EditText) view.findViewById(R.id.edit_text);
        new AlertDialog.Builder(context, R.style.GmjAlertDialog)
                .setTitle(R.string.enter_message)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> onMessageConfirmed(editText, dialog, which))
                .show();
    }

    private static void onMessageConfirmed(EditText editText, DialogInterface dialog, int which) {
        // Trimming makes whitespace-only input count as empty, but the untrimmed text is what gets
        // sent, so "  hi " goes out with its spaces.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.showToast(R.string.enter_message);
        } else {
            sendMessage(editText.getText().toString());
            dialog.dismiss();
        }
    }

    private static void sendMessage(String message) {
        // Offline, no request is made and only a toast is shown.
        if (!Connectivity.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.no_internet);
            return;
        }
        ServerApi.postMessage(message,
                (throwable, bytes) -> {
                    onMessageResponse(throwable, bytes);
                });
    }

    private static void onMessageResponse(Throwable throwable, byte[] bytes) {
        // Logs the raw reply for every response, including successful ones.
        Log.e(TAG, Arrays.toString(bytes));
        // Success needs no exception, a non-null body and a first byte of 0. A first byte of 1,
        // for example, is shown as a server error.
        if (throwable != null || bytes == null || bytes[0] != 0) {
            ToastUtil.showToast(R.string.error_connecting_server);
            if (throwable != null) {
                throwable.printStackTrace();
            }
        } else {
            ToastUtil.showToast(R.string.message_dispatched);
        }
    }
}
