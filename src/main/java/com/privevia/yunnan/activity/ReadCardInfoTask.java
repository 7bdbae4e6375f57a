/*
 * Fills ReadCardActivity's balance, plate and card number views from a CardInfo that has been
 * read. It touches views, so it must run on the thread that owns them.
 */
package com.privevia.yunnan.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.privevia.cards.ByteHexCodec;
import com.privevia.cards.CardInfo;
import com.privevia.yunnan.support.AppContext;

class ReadCardInfoTask implements Runnable {
    final ReadCardActivity activity;
    final CardInfo card;

    ReadCardInfoTask(ReadCardActivity activity, CardInfo card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void run() {
        String balance = ByteHexCodec.formatAmount(card.getBalance() + "");
        // A zero balance formatted as 0.0 is padded to 0.00, so the span below covers two decimal
        // digits.
        if (balance.equals("0.0")) {
            balance = "0.00";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(balance);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(AppContext.spToPx(24.0F));
        // The span draws the last two characters at 24 sp. balance needs at least two characters,
        // or setSpan throws.
        ssb.setSpan(sizeSpan, balance.length() - 2, balance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.balanceText.setText(ssb);
        activity.plateText.setText(card.getVehPlane());
        // Each full group of four gets a space after it: 1234567812345678 becomes 1234 5678 1234
        // 5678 with a trailing space.
        final String cardNo = card.getCardNo().replaceAll("(.{4})", "$1 ");
        activity.cardNumberText.setText(cardNo);
    }
}
