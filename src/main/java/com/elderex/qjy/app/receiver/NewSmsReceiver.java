/*
 * Listens for incoming SMS broadcasts and joins the bodies of all PDUs. When the sender address
 * equals the fixed sender number, it posts a NameValue on EventBus holding the first four digits
 * found in the text, or null if there are fewer than four.
 */
package com.elderex.qjy.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.elderex.qjy.common.event.NameValue;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

import net.melbevia.utils.StringUtil;

/**
 * 短信接收器
 */
public class NewSmsReceiver extends BroadcastReceiver {

    private final String senderNumber = "106900000000000";

    // 取短信内容中的前4位数字作为验证码
    private String extractCode(String smsContent) {
        // Every non-digit is stripped before the prefix is taken, so digits split by other text
        // are joined. Example: "Code 12-34, valid 5 min" becomes "12345" and yields "1234", while
        // "Code 12" yields null.
        String digits = StringUtil.isEmpty(smsContent) ? "" : Pattern
                .compile("[^0-9]").matcher(smsContent).replaceAll("").trim();
        return digits.length() < 4 ? null : digits.substring(0, 4);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The "pdus" extra holds one byte array per PDU; if it is absent or empty there is nothing
        // to read.
        Object[] myOBJpdus = (Object[]) bundle.get("pdus");
        if (myOBJpdus == null || myOBJpdus.length <= 0) {
            return;
        }

        SmsMessage message = null;
        StringBuilder body = new StringBuilder();
        // Each PDU is parsed in turn; the bodies are joined, and the message kept is the one from the last PDU.
        for (Object myOBJpdu : myOBJpdus) {
            message = SmsMessage.createFromPdu((byte[]) myOBJpdu);
            if (message != null) {
                body.append(message.getDisplayMessageBody());
            }
        }
        // message is null only when the last PDU failed to parse; then nothing is posted, even if
        // earlier parts gave text.
        if (message == null) {
            return;
        }

        String senderId = message.getOriginatingAddress();
        String smsContent = body.toString();
        message.getTimestampMillis();

        if (StringUtil.isEqual(senderNumber, senderId)) {
            // The code may be null, so subscribers can get a NameValue with no value when the text
            // is short.
            EventBus.getDefault().post(
                    new NameValue(extractCode(smsContent)));
        }
    }

}
