/*
 * Full-screen upgrade prompt built on the download SDK's UpgradeDialog. showDialog refuses to open
 * over a finishing activity or while already showing. onCreate fills version, size and release
 * notes from the inherited upgradeInfo and shapes the buttons by upgrade type. Each click maps to
 * one inherited upgrade action, and then the dialog closes.
 */
package com.elderex.qjy.common.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.download.sdk.upgrade.bean.UpgradeBean;
import com.download.sdk.upgrade.listener.UpgradeActions;
import com.elderex.qjy.R;

import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;

public class AppUpgradeDialog extends com.download.sdk.upgrade.UpgradeDialog implements View.OnClickListener {
	private Activity activity;
	private TextView versionText;
	private TextView sizeText;
	private TextView contentText;
	private Button laterButton;
	private Button actionButton;
	private ImageView closeImage;
	
	/**
	 * The action button's label doubles as its mode: onClick compares the label with these strings
	 * to choose between exiting and ignoring.
	 */
	private final String exitText = "退出";
	private final String ignoreText = "忽略";
	
	public AppUpgradeDialog(Activity activity) {
		super(activity,R.style.UpgradeDialogStyle);
		this.activity = activity;
	}

	@Override
	public void showDialog(UpgradeBean ugBean, boolean allowSkip,UpgradeActions upgradeActions) {
		// Skips an activity that is finishing and a dialog already on screen, so repeated checks
		// never stack prompts.
		if(activity.isFinishing() || isShowing()){
			return;
		}
		super.showDialog(ugBean, allowSkip, upgradeActions);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.action_button:
			// Trimmed so that stray whitespace in the label does not turn an exit into an ignore.
			String text = actionButton.getText().toString().trim();
			if(StringUtil.isEqual(exitText, text)){
				exitUpdate();
			}else{
				ignoreUpdate();
			}
			break;
		case R.id.later_button:
			confirmUpdate();
			break;
		case R.id.close:
			skipUpdate();
			break;
		default:
			break;
		}
		// Every click dismisses the dialog after its action, including a click on a view no case
		// matches.
		this.dismiss();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), R.layout.dialog_upgrade, null);
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		
		// Alpha 230 out of 255 leaves the panel background slightly see-through.
		layout.getBackground().setAlpha(230);
		
		LinearLayout.LayoutParams layoutParames = (LinearLayout.LayoutParams) layout.getLayoutParams();
		// The panel is stretched to the full screen width and height, so the prompt covers the
		// whole screen whatever size the dialog style gives it.
		layoutParames.width = ScreenUtils.getScreenWidth(getContext());
		layoutParames.height = ScreenUtils.getScreenHeight(getContext());
		layout.setLayoutParams(layoutParames);
		
		versionText = (TextView) view.findViewById(R.id.version_text);
		sizeText = (TextView) view.findViewById(R.id.size_text);
		contentText = (TextView) view.findViewById(R.id.content_text);
		actionButton = (Button) view.findViewById(R.id.action_button);
		actionButton.setOnClickListener(this);
		laterButton = (Button) view.findViewById(R.id.later_button);
		laterButton.setOnClickListener(this);
		closeImage = (ImageView) view.findViewById(R.id.close);
		closeImage.setOnClickListener(this);
		
		versionText.setText("版本："+upgradeInfo.getVersion());
		sizeText.setText("大小："+upgradeInfo.getSize());
		
		StringBuilder content = new StringBuilder("");
		
		String msg = upgradeInfo.getMsg();
		
		if(!StringUtil.isEmpty(msg)){
			// Release notes use ';' as a line separator: "Fixes;New map" becomes two lines, with
			// no newline after the last one.
			String[] lines = msg.split(";");
			if(!StringUtil.isEmptyArray(lines)){
				int count = lines.length;
				for (int i=0;i<count;i++) {
					if(count-1 == i){
						content.append(lines[i]);
					}else{
						content.append(lines[i]+"\n");
					}
				}
			}
		}
		
		contentText.setText(content.toString());
		
		String type = upgradeInfo.getType();
		
		// Mandatory upgrades turn the action button into an exit, hide the close image and block
		// cancelling by back press or outside touch. Optional upgrades show the close image and
		// offer ignore only when allowSkip is set. Any other type keeps the layout's own texts and
		// visibility.
		if(StringUtil.isEqual("mandatory", type)){
			actionButton.setText(exitText);
			closeImage.setVisibility(View.GONE);
			this.setCancelable(false);
		}else if(StringUtil.isEqual("optional", type)){
			actionButton.setText(ignoreText);
			closeImage.setVisibility(View.VISIBLE);
			if(allowSkip){
				actionButton.setVisibility(View.VISIBLE);
			}else{
				actionButton.setVisibility(View.GONE);
			}
		}
		
		this.setContentView(view);
	}
	
}
