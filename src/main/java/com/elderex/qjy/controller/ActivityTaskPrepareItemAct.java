/*
 * Shows the preparation step of one activity sub-task. loadContent reads a PrepareInfo from the
 * launch intent. refreshPageIndicator copies its prop detail and bag list into fields and builds
 * the image pager, then showDetail renders the description, the bag list and the special-prop
 * rows. A prop submission posts the activity id and point, but first opens the bind-mobile screen
 * (request code 10) when the current user has no mobile, resuming on its OK result. Task images
 * arrive either through request code 1 or through EventBus ActivityEvents; the subscription lives
 * from onCreate to onDestroy.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.event.ActivityEvent;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.PropsSubmit;
import com.elderex.qjy.data.res.PrepareInfo;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.elderex.qjy.data.res.PropInfo;
import com.elderex.qjy.data.res.TaskBag;
import com.elderex.qjy.view.adapter.ActivityTaskBagsAdapter;

import de.greenrobot.event.EventBus;

import net.melbevia.handler.RequestDispatcher;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.ListViewInListView;
import net.tsz.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 显示活动子任务准备信息
 */
public class ActivityTaskPrepareItemAct extends ActivityTaskItemImageActBase
		implements View.OnClickListener {
	@ViewInject(id = R.id.activity_task_prepare_desc)
	private TextView descText;
	@ViewInject(id = R.id.activity_task_prepare_prop_list)
	private ListViewInListView bagList;
	/**
	 * Besides the injected click that runs submitTask, onSavedRecordLoaded swaps this icon's image
	 * once a saved record is loaded.
	 */
	@ViewInject(id = R.id.capture_icon, click = "onClick")
	private ImageView helpIcon;
	
	@ViewInject(id = R.id.activity_task_put_layout_prop)
	private LinearLayout propLayout;
	@ViewInject(id = R.id.activity_task_prepare_prop_title)
	private TextView propTitle;
	@ViewInject(id = R.id.activity_task_prepare_prop_container)
	private LinearLayout propContainer;
	@ViewInject(id = R.id.activity_task_prepare_submit, click = "onClick")
	private Button submitButton;
	@ViewInject(id = R.id.desc_hint)
	private TextView hintText;
	@ViewInject(id = R.id.code_text)
	private TextView codeText;

	/**
	 * Pickup code shown by showVoucher; it stays null when the prepare info has no prop detail.
	 */
	String voucher;
	private String address;

	private RequestDispatcher requester;
	private String imagePath;

	private PrepareInfo prepareInfo;
	private List<TaskBag> taskBags;
	private List<PropInfo> propInfos;
	private ActivityTaskBagsAdapter bagsAdapter;
	/**
	 * Sent with PropsSubmit; it remains 0 when there is no prop detail.
	 */
	private int point;

	/**
	 * Must run before showDetail, which reads taskBags and propInfos filled here. The pager views
	 * are looked up here so setupPager finds them already assigned.
	 */
	private void refreshPageIndicator() {
		PropDetailInfo  detail=prepareInfo.getProp();	
		if(detail!=null){
			point=detail.getPoint();
			voucher=detail.getVoucher();
			address=detail.getAdress();
			propInfos=detail.getProps();
		}
		taskBags = prepareInfo.getTbags();
		viewPager = (ViewPager) findViewById(R.id.activity_detail_img_pager);
		pageIndicator = (TextView) findViewById(R.id.activity_detail_index_text);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

		setupPager(this);
	}

	private void showDetail() {
		descText.setText(prepareInfo.getDesc());

		// With no bags the list is hidden rather than given an empty adapter.
		if (!ListUtil.isEmpty(taskBags)) {
			bagsAdapter = new ActivityTaskBagsAdapter(this, taskBags,
					R.layout.activity_task_put_item_prop_bag);
			bagList.setAdapter(bagsAdapter);
		} else {
			bagList.setVisibility(View.GONE);
		}
		
		// Each special prop inflates one gift_item row showing the amount after a highlighted
		// multiplication sign, plus the prop name.
		if(!ListUtil.isEmpty(propInfos)){
			propTitle.setText("特殊道具");
			for (int index = 0; index < propInfos.size(); index++) {
				View propItem = View.inflate(this, R.layout.gift_item, null);
				PropInfo prop   = propInfos.get(index);
				((TextView) propItem.findViewById(R.id.purchase_prop_info_number))
						.setText(Html.fromHtml("<big><B><font color=\""
						+ getResources().getColor(R.color.color_ff8400)
						+ "\">×  </font></B></big>"
						+ prop.getAmount()));
				// gift name
				TextView propName = ((TextView) propItem.findViewById(R.id.purchase_prop_info_name));
				propName.setText(prop.getName());

				// add
				propContainer.addView(propItem);
				// Runs once per prop row, so the voucher hint and code text are only set when at
				// least one special prop exists.
				showVoucher();
			}
		}else{
			propLayout.setVisibility(View.GONE);
		}
		
		// Runs after all content is set, so the animation plays over the filled page.
		playEnterAnimation();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_task_prepare_qrcode:
			saveQrCode();
			break;
		case R.id.activity_task_prepare_submit:
			checkMobileThenSubmit();
			break;
		case R.id.capture_icon:
			submitTask();
			break;
		}
	}

	/**
	 * Either branch hides the submit button. An empty voucher gives a self-prepare hint. Otherwise
	 * the code is split into groups of three, and the address is highlighted in the hint.
	 */
	final void showVoucher() {
		if (TextUtils.isEmpty(voucher)) {
			submitButton.setVisibility(View.GONE);
			hintText.setText("*您未购买活动道具包，请自行准备相关道具");
		} else {
			submitButton.setVisibility(View.GONE);
			codeText.setVisibility(View.VISIBLE);
			StringBuffer voucherShow = new StringBuffer(voucher);
			// Inserting at 6 before 3 keeps the second index unshifted: "123456789" becomes
			// "123456 789", then "123 456 789". The voucher needs at least six characters for
			// insert(6).
			voucherShow.insert(6, " ");
			voucherShow.insert(3, " ");
			codeText.setText("领取码：" + voucherShow.toString());
			String addressStr = "*您可凭该领取码到“<font color=\""
					+ this.getResources().getColor(R.color.color_3d80b9) + "\">"
					+ address + "</font>”领取道具包！";
			hintText.setText(Html.fromHtml(addressStr));
		}
	}

	/**
	 * imagePath is kept in a field because onActivityResult adds it as an image when request code
	 * 1 returns OK.
	 */
	private void saveQrCode() {
		String imageDir = StorageDirs.selectStorage().getImageDir();
		if (!StringUtil.isEmpty(imageDir)) {
			imagePath = AppHelper.joinWithSeparator(imageDir, ".jpg");
			AppHelper.captureImage(this, imagePath);
		} else {
			ToastUtil.showBottomToast(this, "图片目录不存在");
		}
	}

	private void checkMobileThenSubmit() {
		// ClickThrottle drops rapid repeat taps, so a double tap posts only once.
		if (!ClickThrottle.isTooFrequent()) {
			String mobile = LocalStore.getCurrentUser().getMobile();
			if (StringUtil.isEmpty(mobile)) {
				openBindMobile();
			} else {
				submitProps();
			}
		}
	}

	/**
	 * Headers must be set on the shared dispatcher before post. The reply goes to
	 * PropDetailResponseHandler.
	 */
	private void submitProps() {
		PropsSubmit props = new PropsSubmit();
		props.setId(activityId);
		props.setPoint(point);
		requester.setHeaders(props.getHeader());
		requester.post(this, props.getReqUrl(),props.getReqParams(),new PropDetailResponseHandler(this));
	}

	private void openBindMobile() {
		Intent intent = new Intent(ActivityTaskPrepareItemAct.this,
				BoundleMobileAct.class);
		intent.putExtra("is_modify_mobile", false);
		// Request code 10 is matched in onActivityResult, which then submits the props.
		startActivityForResult(intent, 10);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_task_prepare_item;
	}

	@Override
	protected void returnResult() {
		Intent intent = new Intent();
		// Hands the task's position back to the caller so it can tell which task finished.
		intent.putExtra("activity_task_index", position);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	protected void onSavedRecordLoaded() {
		helpIcon.setImageResource(R.drawable.ic_submit_task);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for both request codes.
		if (Activity.RESULT_OK == resultCode) {
			if (1 == requestCode) {
				addImage(imagePath);
			}
			
			if (requestCode == 10) {
				submitProps();
			}
		}
	}

	@Override
	protected void loadContent() {
		// The intent must carry a PrepareInfo under this key; both following steps dereference it.
		prepareInfo = (PrepareInfo) getIntent().getSerializableExtra(
				"activity_detail_task_prepare");
		refreshPageIndicator();
		showDetail();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dispatcher is built here with the application context; submitProps relies on it
		// existing.
		requester = new RequestDispatcher(getApplicationContext());
		// Paired with the unregister in onDestroy, so events stop reaching a destroyed screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread. Only events whose key matches this activity and task
	 * add an image; all others are ignored.
	 */
	public void onEventMainThread(ActivityEvent event) {
		if (event.getKey().equals(
				AppHelper.buildTaskImageKey(activityId, activityTaskId))) {
			// 添加监时图片
			addImage(event.getImagePath());
		}
	}
}
