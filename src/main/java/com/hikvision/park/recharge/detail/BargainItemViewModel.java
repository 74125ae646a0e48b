/*
 * Holds one balance-history row as observable fields for data binding, and supplies the
 * "bargainAmount" binding adapter that formats a signed amount and colours it.
 */
package com.hikvision.park.recharge.detail;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableField;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.taiyuan.R;

public class BargainItemViewModel {
	public ObservableField<String> name = new ObservableField<>("");
	public ObservableField<String> month = new ObservableField<>("");
	public ObservableField<String> dayTime = new ObservableField<>("");
	public ObservableField<Integer> amount = new ObservableField<>(0);
	public ObservableField<String> balance = new ObservableField<>("");
	public ObservableField<Integer> monthNumber = new ObservableField<>(0);

	@BindingAdapter("bargainAmount")
	public static void bindBargainAmount(TextView textView, Integer amount) {
		// Positive amounts get "+" and the recharge colour; for example, 500 becomes "+", the rmb
		// sign, then fen2yuan(500). Negatives get "-" and the expense colour. Zero takes "-" yet
		// the recharge colour, since the sign test is > 0 and the colour test is < 0.
		String sign = amount > 0 ? "+" : "-";
		String value = sign + textView.getResources().getString(R.string.rmb_sign)
				+ AmountUtils.fen2yuan(Long.valueOf(Math.abs(amount)));
		textView.setText(value);
		int color = amount < 0 ? R.color.bargain_expense_amount_text_color
				: R.color.bargain_recharge_amount_text_color;
		textView.setTextColor(textView.getResources().getColor(color));
	}
}
