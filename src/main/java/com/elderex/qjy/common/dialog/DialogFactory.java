/*
 * Builds and shows the app's dialogs from inflated layouts, wiring views to small listener classes
 * that forward each tap, together with the dialog, to a caller-supplied callback. The message and
 * coupon dialogs use a custom Dialog style and are returned, so the caller can close them later,
 * for example with dismissDialog. The AlertDialog-based dialogs are shown but not returned, so
 * only their listeners or back and outside taps can close them. Layouts are filled and wired
 * before show(), and window sizes are set only after show(). The ById variants resolve string
 * resources first and show nothing when one is missing.
 */
package com.elderex.qjy.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.res.Coupon;
import com.elderex.qjy.data.res.Education;

import net.melbevia.utils.DensityUtils;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.ScreenUtils;

import java.util.List;

/** 通用Dialog 工厂方法 */
public class DialogFactory {
	/**
	 * Blocking full-screen message: neither back nor an outside tap closes it, so the caller must
	 * keep the returned dialog and close it.
	 */
	public static Dialog createMessageDialog(Context context, String message) {
		Dialog d = new Dialog(context, R.style.ContentOverlay);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		View layout = View.inflate(context, R.layout.layout_7f0300b6, null);
		TextView tvMessage = (TextView)layout.findViewById(R.id.tvMessage);
		tvMessage.setText(message);

		// A positive value from getMaxTextHeight fixes the message view to that height. Zero or
		// less keeps the layout's own height.
		int maxHeight = ScreenUtils.getMaxTextHeight(context);
		if (maxHeight > 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tvMessage.getLayoutParams();
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.height = maxHeight;
			tvMessage.setLayoutParams(lp);
		}

		d.setContentView(layout);
		d.show();
		// Resized after show() to the full screen width and height reported by ScreenUtils.
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		params.width = ScreenUtils.getScreenWidth(context);
		params.height = ScreenUtils.getScreenHeight(context);
		d.getWindow().setAttributes(params);

		return d;
	}

	/**
	 * Does nothing for null or for a dialog that is not showing. It uses cancel(), so on a coupon
	 * dialog CouponCancelListener fires too.
	 */
	public static void dismissDialog(Dialog dlg) {
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
		}
	}

	/** 二次选择的Dialog */
	public static void showTwoButtonDialog(Context context, String title, String left, String right, TwoButtonListener l) {
		// Back or an outside tap closes this dialog with no callback. With a null listener both
		// buttons do nothing. With a listener they forward to onLeftClick or onRightClick, which
		// must close the dialog themselves.
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		View layout = View.inflate(context, R.layout.layout_7f0300a2, null);

		TextView tvTitle = (TextView)layout.findViewById(R.id.tvTitle);
		TextView leftBtn = (TextView)layout.findViewById(R.id.btnLeft);
		TextView rightBtn = (TextView)layout.findViewById(R.id.btnRight);

		tvTitle.setText(title);
		leftBtn.setText(left);
		rightBtn.setText(right);

		if (l != null) {
			leftBtn.setOnClickListener(new LeftClickListener(l, dlg));
			rightBtn.setOnClickListener(new RightClickListener(l, dlg));
		}

		dlg.setView(layout);
		dlg.show();
	}

	/** 确认信息 */
	public static void showConfirmDialog(Context context, String title, String message) {
		// Title and message fill showPromptDialog's title and content views; tapping the content
		// view dismisses the dialog.
		showPromptDialog(context, title, message, true, new DismissDialogListener());
	}

	/** 确认信息 */
	public static void showSingleButtonDialog(Context context, String title, String message, DialogClickListener l) {
		// Always cancelable by back or an outside tap; the tap on the message view goes to l.
		showChoiceDialog(context, title, message, true, l);
	}

	/** 优惠券 */
	public static Dialog createCouponDialog(Context context, Coupon data, CouponListener l) {
		// data must be non-null, because its name, remark and cover are read directly.
		Dialog d = new Dialog(context, R.style.ContentOverlay);
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);
		View layout = View.inflate(context, R.layout.layout_7f0300bf, null);

		ImageView align = (ImageView)layout.findViewById(R.id.imvAlign);
		TextView name = (TextView)layout.findViewById(R.id.tvName);
		TextView remark = (TextView)layout.findViewById(R.id.tvRemark);
		TextView receive = (TextView)layout.findViewById(R.id.btnReceive);
		ImageView cancel = (ImageView)layout.findViewById(R.id.imvCancel);

		name.setText(data.getName());
		remark.setText(data.getRemark());

		String image = AppHelper.normalizeImageUrl(data.getCover());
		ImageLoaderHelper.getInstance().display(image, align);

		// Without a listener nothing is wired, not even the close icon, so back or an outside tap
		// is the only way out. With one, the close icon calls cancel(), so onCouponCancel fires
		// for the icon, back and outside taps alike.
		if (l != null) {
			d.setOnCancelListener(new CouponCancelListener(l, d));
			cancel.setOnClickListener(new CancelClickListener(d));
			receive.setOnClickListener(new CouponReceivedListener(l, d));
		}

		d.setContentView(layout);
		d.show();

		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		// Fixed 278dp width, applied after show().
		params.width = DensityUtils.dpToPx(context, 278.0F);
		d.getWindow().setAttributes(params);

		return d;
	}

	/** 显示单按钮的Dialog */
	public static void showChoiceDialog(Context context, String title, String message, boolean cancelable, DialogClickListener l) {
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(cancelable);
		dlg.setCanceledOnTouchOutside(cancelable);
		View layout = View.inflate(context, R.layout.layout_7f0300ce, null);

		TextView tvTitle = (TextView)layout.findViewById(R.id.tvTitle);
		TextView messsage = (TextView)layout.findViewById(R.id.id_7f09025b);

		tvTitle.setText(title);
		messsage.setText(message);

		if (l != null) {
			// The tap target is the message text view itself; the listener receives the dialog and
			// decides whether to close it.
			messsage.setOnClickListener(new SingleButtonListener(l, dlg));
		}

		dlg.setView(layout);
		dlg.show();
	}

	/** 显示确认的Dialog */
	public static void showPromptDialog(Context context, String message, String content, boolean cancelable, DialogClickListener l) {
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(cancelable);
		dlg.setCanceledOnTouchOutside(cancelable);
		View layout = View.inflate(context, R.layout.layout_7f0300d7, null);

		TextView tvTitle = (TextView)layout.findViewById(R.id.id_7f090262);
		TextView messsage = (TextView)layout.findViewById(R.id.id_7f09025b);

		// The message argument fills the title view and content fills the other view, which is
		// also the tap target.
		tvTitle.setText(message);
		messsage.setText(content);

		if (l != null) {
			messsage.setOnClickListener(new ConfirmButtonListener(l, dlg));
		}

		dlg.setView(layout);
		dlg.show();
	}

	/**
	 * Returns null, with nothing shown, when resId cannot be resolved to a string.
	 */
	public static Dialog createDialogById(Context context, int resId) {
		Dialog d = null;
		try {
			String message = context.getResources().getString(resId);
			d = createMessageDialog(context, message);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return d;
	}

	public static void showTwoButtonDialogById(Context context, int title, int left, int right, TwoButtonListener l) {
		// All three strings are resolved before anything is shown, so one missing id means no
		// dialog at all.
		try {
			String titleText = context.getResources().getString(title);
			String leftText = context.getResources().getString(left);
			String rightText = context.getResources().getString(right);
			showTwoButtonDialog(context, titleText, leftText, rightText, l);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 显示键值对的Dialog */
	public static void showEducationDialog(Context context, List<Education> educations) {
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		View layout = View.inflate(context, R.layout.layout_7f0300a0, null);

		// With a null or empty list only the close icon is wired and no columns are added.
		if (!ListUtil.isEmpty(educations)) {
			int max = educations.size();
			// Measuring with 0 specs (unspecified) gives the layout's natural width; 12dp per side
			// is subtracted to get the space for columns.
			layout.measure(0, 0);
			int measureScreenWidth = layout.getMeasuredWidth() - (DensityUtils.dpToPx(context, 12) * 2);
			int offsetLeft = 0;
			int show = 0;

			LinearLayout layoutKid = (LinearLayout)layout.findViewById(R.id.layoutKid);
			LinearLayout.LayoutParams kidParams = null;
			int distance = DensityUtils.dpToPx(context, 6);
			// The first pass only counts how many items fit. Each item's width is a 38sp probe
			// TextView's text width plus 20 pixels plus the 6dp gap. The check runs before the
			// item is counted, so the item that pushes the total past the width is still shown.
			// With 300 available and 100 per item, the totals go 100, 200, 300, 400, and the fifth
			// item breaks the loop, so show = 4.
			for (int i = 0; i < max; i++) {
				Education k = educations.get(i);
				String text = "+" + k.getPoint() + "%";

				TextView tv = new TextView(context);
				tv.setTextSize(38);
				tv.setText(text);
				float lengthFont = tv.getPaint().measureText(text);

				// stop once the items measured so far exceed the available width
				if (measureScreenWidth < offsetLeft) {
					break;
				}
				show = i + 1;
				offsetLeft = (int) (lengthFont + 20 + distance + offsetLeft);
			}

			// Default colors; colorPoint is overwritten per item below.
			int colorPoint = context.getResources().getColor(R.color.dimension_color);
			int colorFont = context.getResources().getColor(R.color.text_c1);

			for (int i = 0; i < show; i++) {
				Education e = educations.get(i);

				LinearLayout l = new LinearLayout(context);
				l.setGravity(Gravity.CENTER);
				l.setOrientation(LinearLayout.VERTICAL);

				TextView tvPoint = new TextView(context);
				// colorPoint carries over between items, so an unparsable color keeps the previous
				// item's color, or dimension_color if none has parsed yet.
				try {
					colorPoint = Color.parseColor(e.getColor());
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				tvPoint.setGravity(Gravity.CENTER);
				tvPoint.setTextColor(colorPoint);
				tvPoint.setTextSize(30);
				tvPoint.setText("+" + e.getPoint() + "%");
				tvPoint.getPaint().setFakeBoldText(true);

				TextView tvName = new TextView(context);
				tvName.setGravity(Gravity.CENTER);
				tvName.setTextColor(colorFont);
				tvName.setTextSize(14);
				tvName.setText(e.getName());

				l.addView(tvPoint);
				l.addView(tvName);

				kidParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every column except the list's final element gets a right margin of twice the
				// 6dp gap. When the list was cut short, the last shown column still has that
				// margin.
				if ((max - 1) != i) {
					kidParams.rightMargin = distance * 2;
				}
				l.setLayoutParams(kidParams);

				layoutKid.addView(l);
			}
		}

		ImageView cancel = (ImageView)layout.findViewById(R.id.imvCancel);
		// The close icon dismisses rather than cancels the dialog.
		cancel.setOnClickListener(new DismissClickListener(dlg));

		dlg.setView(layout);
		dlg.show();
	}

}
