/*
 * Shows a non-cancellable agreement prompt whose text embeds the service-term and privacy-policy
 * titles as tappable links. Each link opens CommonWebViewActivity with a URL and title taken from
 * NoticeUrlHelper. The agree and disagree buttons both go through deliverResult, which prefers the
 * listener given at construction and falls back to the host activity, and then dismiss the dialog.
 */
package com.hikvision.park.common.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.util.NoticeUrlHelper;
import com.hikvision.park.taiyuan.R;

/**
 * Agreement dialog
 */
public class AgreementDialog extends BaseDialogFragment {

    /**
     * Null when the no-argument constructor built the dialog; deliverResult then looks to the host
     * activity instead.
     */
    private final AgreementListener listener;

    public AgreementDialog(AgreementListener listener) {
        this.listener = listener;
        // Back presses and outside taps cannot close the dialog, so a result comes only from one
        // of the two buttons.
        setCancelable(false);
    }

    /**
     * Used by the framework when it re-creates the dialog; the result then goes to the host
     * activity if it implements {@link AgreementListener}.
     */
    public AgreementDialog() {
        this(null);
    }

    private void deliverResult(boolean isAgree) {
        AgreementListener target = listener;
        // A listener passed to the constructor takes priority, and the activity is used only when
        // none was given. If neither exists, the result goes nowhere.
        if (target == null && getActivity() instanceof AgreementListener) {
            target = (AgreementListener) getActivity();
        }
        if (target != null) {
            target.onResult(isAgree);
        }
    }

    private void openWebPage(int agreementType) {
        Intent intent = new Intent(requireContext(), CommonWebViewActivity.class);
        // The same agreement type selects both the page URL and its title, so the two extras
        // always describe one document.
        intent.putExtra("web_url",
                NoticeUrlHelper.getNoticeUrl(agreementType, 0L));
        intent.putExtra("web_title",
                NoticeUrlHelper.getNoticeTitle(getResources(), agreementType));
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_agreement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        TextView tvContent = v.findViewById(R.id.tv_content);
        String termString = getString(R.string.service_term);
        String policyString = getString(R.string.privacy_policy);
        String content = getString(R.string.agreement_content_s_s_s,
                getString(com.hikvision.common.R.string.app_name),
                termString,
                policyString);
        SpannableString spannableString = new SpannableString(content);
        // The range starts one character before the title, and the end adds 2 to the length, so
        // the coloured, clickable range takes in one character on each side of the title. Example:
        // a title of length 4 found at index 10 gives the range 9 to 15, exclusive. If the title
        // were absent, indexOf gives -1 and the start becomes -2.
        int termIndex = content.indexOf(termString) - 1;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                R.color.light_blue)), termIndex,
                termIndex + 2 + termString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The term link passes agreement type 98 to openWebPage, and the policy link below
                // passes 99.
                openWebPage(98);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // This override does not call super, so it turns the underline off and also skips
                // the default link colour. The visible colour therefore comes from the
                // ForegroundColorSpan set just before.
                ds.setUnderlineText(false);
            }
        }, termIndex, termIndex + 2 + termString.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        int policyIndex = content.indexOf(policyString) - 1;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                requireContext(), R.color.light_blue)), policyIndex, policyIndex + 2 +
                policyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(99);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, policyIndex, policyIndex + 2 + policyString.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route touches to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        Button btnAgree = v.findViewById(R.id.btn_agree);
        btnAgree.setOnClickListener(v1 -> {
            // The result is delivered before dismiss, so the getActivity fallback in deliverResult
            // runs while the fragment is still attached.
            deliverResult(true);
            dismiss();
        });
        Button btnDisagree = v.findViewById(R.id.btn_disagree);
        btnDisagree.setOnClickListener(v1 -> {
            deliverResult(false);
            dismiss();
        });
    }

    public interface AgreementListener {
        /**
         * Callback for dialog result
         *
         * @param isAgree true if the user agreed
         */
        void onResult(boolean isAgree);
    }

}
