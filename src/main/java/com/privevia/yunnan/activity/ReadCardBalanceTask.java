package com.privevia.yunnan.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.privevia.cards.ByteHexCodec;
import com.privevia.cards.CardInfo;
import com.privevia.yunnan.support.AppContext;

class ReadCardBalanceTask implements Runnable {
    final ReadCardActivity activity;
    final CardInfo card;

    ReadCardBalanceTask(ReadCardActivity activity, CardInfo card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void run() {
        String temp = ByteHexCodec.formatAmount(card.getBalance() + "");
        if (temp.equals("0.0")) {
            temp = "0.00";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(AppContext.spToPx(24.0F));
        ssb.setSpan(ass, temp.length() - 2, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.balanceText.setText(ssb);
        activity.plateText.setText(card.getVehPlane());
        final String cardNo = card.getCardNo().replaceAll("(.{4})", "$1 ");
        activity.cardNumberText.setText(cardNo);
    }
}
