/*
 * Receives the sent and delivered broadcasts for outgoing SMS and tells them apart by action: the
 * literal SENT_SMS_ACTION or SmsUtil.deliveredAction. For each, it reads getResultCode, the code
 * attached to the broadcast, and matches it against success and failure codes. Every branch only
 * breaks, so no state changes.
 */
package net.melbevia.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

public class SmsUtil$mServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("SENT_SMS_ACTION")) {

                try {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            break;
                    }
                } catch (Exception e) {
                   e.getStackTrace();
                }
            } else if (intent.getAction().equals(SmsUtil.deliveredAction)) {

                try {
                    switch (getResultCode()) { 
                        case Activity.RESULT_OK:
                            break;
                        case Activity.RESULT_CANCELED:
                            break;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }

            }

        }

    }
