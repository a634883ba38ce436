/*
 * Shows a saved QR payment image and lets the user share it to WeChat. bindData decodes qr_pay.jpg
 * from StorageUtils' storage directory into the image view, and the pay button shares the file at
 * that same path. If the WeChat app is not installed, the button only shows a toast asking the
 * user to install it.
 */
package com.jalnetia.app.moudle.order;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.StorageUtils;
import com.jalnetia.app.wxapi.WXEntryActivity;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.io.File;

public class QrcodePayActivity extends BaseActivity {

	private ImageView qrImageView;

	private Button payButton;

	private QTitleLayout titleLayout;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_qr_layout);
	}

	@Override
	public void readIntent() {
	}

	@Override
	public void initViews() {
		qrImageView = findView(R.id.iv_qr);
		payButton = findView(R.id.bt_pay);
		titleLayout = findView(R.id.head_view);
	}

	@Override
	public void bindData() {
		// Path is the storage directory plus the file separator plus qr_pay.jpg. The pay button
		// builds the same path, so both must change together.
		qrImageView.setImageBitmap(BitmapFactory
				.decodeFile(StorageUtils.getStorageDir()
						+ File.separator
						+ "qr_pay.jpg"));
	}

	@Override
	public void setListeners() {
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks through WXEntryActivity's shared API whether WeChat is installed before
				// trying to share.
				if (WXEntryActivity.getApi().isWXAppInstalled()) {
					CommonUtils.shareImageToWeChat(context, StorageUtils
							.getStorageDir()
							+ File.separator
							+ "qr_pay.jpg");
				} else {
					CommonUtils.showLoadingToast(context, "请安装微信");
				}
			}
		});

		titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

}
