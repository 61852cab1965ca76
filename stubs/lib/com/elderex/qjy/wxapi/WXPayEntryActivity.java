// Stand-in for the payment screen (Ping++/WeChat pay entry) that PayAct starts by name: it never pays.
package com.elderex.qjy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the charge PayAct sends and answers at once that the payment was cancelled: the result is
 * never "success", whatever the charge or the settings.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        result.putExtra("error_msg", "payment is not available");
        setResult(RESULT_OK, result);
        finish();
    }
}
