/*
 * Background job that reads a card over the activity's IsoDep in two ApduCommand batches. The
 * first batch yields card info and balance, which must match an accepted network and version. The
 * second batch sends a verify command followed by 50 record reads. Results go into the activity's
 * card and records fields, then ReadCardLoadCompleteTask shows them; any exception, including a
 * rejected card, goes to onError with code 0.
 */
package com.privevia.yunnan.activity;

import com.privevia.cards.ByteHexCodec;
import com.privevia.cards.CardInfo;
import com.privevia.cards.EmptyHexProvider;
import com.privevia.yunnan.R;
import com.privevia.yunnan.bean.TradeRecord;
import com.privevia.yunnan.nfc.apdu.ApduCommand;
import com.privevia.yunnan.support.HexUtils;

import java.util.ArrayList;
import java.util.List;

class ReadCardLoadTask implements Runnable {
    final ReadCardActivity activity;

    ReadCardLoadTask(ReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.startTime = System.currentTimeMillis();
            final List<ApduCommand> commands = new ArrayList<>();
            commands.add(new ApduCommand(ByteHexCodec.hexToBytes(EmptyHexProvider.getEmptyHex()), true, false));
            commands.add(new ApduCommand(ByteHexCodec.hexToBytes("00b095002b"), true, false));
            commands.add(new ApduCommand(ByteHexCodec.hexToBytes(EmptyHexProvider.getEmptyHexAlt()), true, false));
            // Responses are matched by position: index 1 carries the card info and index 2 the
            // balance. The first command's response is not read.
            final List<ApduCommand> results = activity.sendCommands(commands);
            activity.card = new CardInfo();
            activity.card.parseCardInfo(results.get(1).getResponse());
            activity.card.loadBalance(results.get(2).getResponse());
            final int networkNo = activity.card.getNetworkNo();
            // Only network numbers 5301 and 3601 are accepted; any other card ends the read here.
            if (networkNo != 5301 && networkNo != 3601) {
                throw new Exception(activity.getString(R.string.card_not_belong_yunnan));
            }
            // The version is divided by 16 and kept as decimal text. For example, 20 gives "1" and
            // 70 gives "4", while 35 gives "2", which a 5301 card rejects.
            final String versionNo = activity.card.getVersionNo() / 16 + "";
            if (networkNo == 5301 && !versionNo.startsWith("1") && !versionNo.startsWith("4")) {
                throw new Exception(activity.getString(R.string.unknow_card_network, versionNo));
            }
            // the result list is reused for the next batch of commands
            results.clear();
            // A 5301 card picks one of two fixed verify commands by version prefix; a 3601 card
            // gets one built from its issuer.
            if (networkNo == 5301) {
                results.add(versionNo.startsWith("1") ? new ApduCommand(ByteHexCodec.hexToBytes("0020000003123456"), true, false) :
                        new ApduCommand(ByteHexCodec.hexToBytes("0020000006313233343536"), true, false));
            } else {
                final String verifyCommand = HexUtils.buildVerifyCommand(activity.card.getIssuer());
                results.add(new ApduCommand(ByteHexCodec.hexToBytes(verifyCommand), true, false));
            }
            for (int i = 1; i <= 50; i++) {
                // Record indexes 1 to 50 are cast to byte and queued after the verify command, so
                // record i sits at position i.
                results.add(new ApduCommand(ByteHexCodec.hexToBytes(ReadCardActivity.buildReadRecordCommand((byte) i)), true, true));
            }
            final List<ApduCommand> responses = activity.sendCommands(results);
            // Records are cleared before filling, so a second read does not append to the previous
            // one.
            activity.records.clear();
            // The loop starts at 1 to skip the verify response. Every response other than "6a83"
            // becomes a TradeRecord; for example, 12 such responses give 12 records.
            for (int i = 1; i < responses.size(); i++) {
                final String result = ByteHexCodec.bytesToHex(responses.get(i).getResponse());
                if (!result.equals("6a83")) {
                    final TradeRecord tr = new TradeRecord();
                    tr.read0018(responses.get(i).getResponse());
                    activity.records.add(tr);
                }
            }
            activity.runOnUiThread(new ReadCardLoadCompleteTask(this));
        } catch (Exception e) {
            activity.cardListener.onError(0, e);
        }
    }
}
