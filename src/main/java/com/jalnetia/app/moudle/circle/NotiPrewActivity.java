/*
 * Previews an attachment described by a Picture passed under the intent key "map". Images are
 * shown zoomable, Office documents open in a WebView through a remote viewer page, and any other
 * type shows a tips view whose button opens the file in another app. The bottom download bar is
 * shown only when the file is not yet in the download directory; tapping it starts DownService,
 * and onEvent handles the DownLoadLocall result. For unknown types the open button is wired only
 * once the local file counts as complete: either after a background size check that posts to
 * handler, or right after a successful download event. initData reads picture, so initIntentData
 * must have set it first.
 */
package com.jalnetia.app.moudle.circle;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.download.DownLoadLocall;
import com.jalnetia.app.model.found.Picture;
import com.jalnetia.app.moudle.download.DownService;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.StorageUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.TipsView;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

public class NotiPrewActivity extends BaseActivity {
    private TipsView tipsView;
    private QTitleLayout titleLayout;
    private AdvancedWebView webView;
    private LinearLayout bottomLayout;
    private PhotoView photoView;
    private Picture picture;
    private File file;
    /**
     * Set by initData for unrecognised extensions; handleFile does nothing unless it is true, and
     * it is also passed to DownService.
     */
    private boolean isUnknownType=false;
    /**
     * Created on the thread that builds the activity, so handleMessage runs there. It rewires the
     * tips button for the file field once the background size check passes; the message contents
     * are ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleFile(file,false);
        }
    };
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_previewnoti_layout);
    }

    @Override
    public void initView() {
        tipsView= (TipsView) findView(R.id.tipsView);
        titleLayout= (QTitleLayout) findView(R.id.qTitleLayout);
        webView= (AdvancedWebView) findView(R.id.webView);
        bottomLayout= (LinearLayout) findView(R.id.ll_bottom);
        photoView= (PhotoView) findView(R.id.im);

    }

    @Override
    public void initData() {
        titleLayout.setMidText(picture.getTitle());
        if(CommonUtils.isNotBlankOrNull(picture.getPictureUri())){
            // The whole URI is lowercased before matching, so "A.JPG" counts as an image. A URI
            // like "x.png?v=1" does not end with an extension and falls into the unknown branch.
            if(picture.getPictureUri().toLowerCase().endsWith(".jpg")
                    || picture.getPictureUri().toLowerCase().endsWith(".jpeg")
                    ||picture.getPictureUri().toLowerCase().endsWith(".png")
                    ||picture.getPictureUri().toLowerCase().endsWith(".bmp")){
                ViewUtils.show(photoView);
                ImageLoader.getInstance().displayImage(CommonUtils.resizeImageUrl(picture.getPictureUri()),photoView,CommonUtils.createImageOptions(R.drawable.default_app));
            }
            else if(picture.getPictureUri().toLowerCase().endsWith(".doc")
                    ||picture.getPictureUri().toLowerCase().endsWith(".docx")
                    ||picture.getPictureUri().toLowerCase().endsWith(".xls")
                    ||picture.getPictureUri().toLowerCase().endsWith(".pptx")
                    ||picture.getPictureUri().toLowerCase().endsWith(".xlsx"))
            {
                ViewUtils.show(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // The document address is appended unencoded as the viewer's src parameter; the
                // cache mode prefers a cached copy over the network.
                webView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src="+picture.getPictureUri());
            }
            else {
                // Every other extension, such as ".ppt" or ".pdf", goes here.
                tipsView.show();
                isUnknownType=true;
            }
            // The local path is the download directory plus a name derived from the URI. It is
            // checked for every type, so any already-downloaded file hides the download bar.
            file=new File(StorageUtils.getDownloadDir()+ImageFileUtil.toFileName(picture.getPictureUri()));
            if(file.exists()){
                // isSave is true because an existing file may be only partly written, so its size
                // is verified before the button is wired.
                handleFile(file,true);
                ViewUtils.hide(bottomLayout);
            }else {
                ViewUtils.show(bottomLayout);
            }
        }
    }
    /**
     * With isSave true, the file is verified off the main thread and handler later calls back with
     * false. With isSave false, the button label and open action are set straight away.
     */
    private void handleFile(final File file, boolean isSave){
        if(isUnknownType){
            if(isSave){
                // 本地文件大小与服务器一致时才视为已下载完成
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The local byte count must equal the server Content-Length, e.g.
                            // 204800 and 204800 enables opening. A partial file leaves the button
                            // unwired. With no length (-1) the file kept by a whole download opens.
                            FileInputStream in= new FileInputStream(file);
                            // available() on this fresh stream is used as the file's byte count.
                            int file_size= in.available();
                            in.close();
                            URL url = new URL(picture.getPictureUri());
                            // Opening the connection and reading its length is network work, which
                            // is why this runs on a separate thread.
                            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                            int serverSize=conn.getContentLength();
                            if(file_size==serverSize || serverSize < 0){
                                // Posting to handler moves the tips view update back onto its
                                // thread; handleMessage uses the file field, which is the file
                                // checked here.
                                handler.sendEmptyMessage(0);
                            }
                        }
                        catch (Exception e) {
                            // A missing file or a network failure only logs, so the open button
                            // stays unwired.
                            e.printStackTrace();
                        }
                    }
                }).start();

            }else {
                tipsView.setTipsBttext("其他应用打开");
                tipsView.setOnTipsClickListener(new TipsView.OnTipsClickListener() {
                    @Override
                    public void onTipsClick() {
                        ActivityNavigator.openFile(file, NotiPrewActivity.this.activity);
                    }
                });
            }

        }
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
               finish();
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the bar right away blocks a second download tap until onEvent shows it
                // again after a failure.
                ViewUtils.hide(bottomLayout);
                Intent intent=new Intent(activity, DownService.class);
                intent.putExtra("fileurl",picture.getPictureUri());
                intent.putExtra("isUnkown",isUnknownType);
                intent.putExtra("filename",picture.getTitle());
                NotiPrewActivity.this.startService(intent);
            }
        });

    }
    public void onEvent(DownLoadLocall downLoadLocall) {
       // A failed download brings the bar back for a retry. A successful one wires the open button
       // for the event's file directly, without the size check.
       if(!downLoadLocall.isSuccess()){
           ViewUtils.show(bottomLayout);
       } else {
           ViewUtils.hide(bottomLayout);
           handleFile(downLoadLocall.getFile(),false);
       }
    }

    @Override
    public void initIntentData() {
       // initData assumes this extra is present and non-null.
       picture=(Picture)getIntent().getSerializableExtra("map");
    }
}
