/*
 * Builds one page of a resource list and opens what the user taps. getContentView inflates the
 * page, sets up an adapter that shows each row's name and creation date, and fills it through
 * getAllResource, which can be called again later to refresh the rows. A tap goes to openResource,
 * which checks that the downloaded file is on disk, starts the recording preview or the page
 * preview, and then tells the optional listener.
 */
package com.xh.smartclasstch.desktop.ui.impl.resourcelayout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.desktophelper.EnterPptDataHelper;
import com.xh.business_module.interfaces.IResourceType;
import com.xh.business_module.synplayer.tea.ui.TeaPreviewRecordActivity;
import com.xh.common.util.DateUtils;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.ppt.ui.impl.tea.TeaPreviewPptDisplayActivity;
import com.xh.smartclasstch.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A list page of the resource dialog with the downloaded resources: type 0 (文件) every downloaded
 * resource but pictures, type 1 (课件) the course resources. A tap opens the resource: a course
 * recording in TeaPreviewRecordActivity, any other file as its converted pages in
 * TeaPreviewPptDisplayActivity (as the courseware dialog previews a PPT).
 */
public class FileLayout {
    /**
     * Type 1 loads the course resources; any other value is treated as the general file page.
     */
    private static final int TYPE_COURSE_FILE = 1;

    private final int mType;
    private Context mContext;
    private TextView mEmptyTv;
    private BaseQuickAdapter<ResourceInfo, BaseViewHolder> mAdapter;
    private FileLayoutListener mFileLayoutListener;

    public FileLayout(int type) {
        mType = type;
    }

    public View getContentView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.resource_page_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_resource);
        mEmptyTv = view.findViewById(R.id.tv_resource_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<ResourceInfo, BaseViewHolder>(R.layout.resource_file_item) {
            @Override
            protected void convert(BaseViewHolder helper, ResourceInfo item) {
                helper.setText(R.id.tvResourceName, item.getName());
                helper.setText(R.id.tvCreateTime, DateUtils.getDate2Str("yyyy.MM.dd", new Date(item.getCreateTime())));
            }
        };
        mAdapter.setOnItemClickListener((adapter, v, position) -> openResource(mAdapter.getItem(position)));
        recyclerView.setAdapter(mAdapter);
        getAllResource();
        return view;
    }

    /**
     * Re-reads this page's resources from the database.
     */
    public void getAllResource() {
        // Before getContentView runs there is no adapter or empty view, so a refresh does nothing;
        // getContentView calls this again once they exist.
        if (mAdapter == null) {
            return;
        }
        List<ResourceInfo> resources;
        if (mType == TYPE_COURSE_FILE) {
            resources = ResourceInfoDaoHelper.getInstance().getCourseResource();
        } else {
            resources = new ArrayList<>();
            // Picture-type rows are dropped, and the rest keep the order the helper returns.
            for (ResourceInfo info : ResourceInfoDaoHelper.getInstance().getAllResource()) {
                if (info.getType() != IResourceType.RES_PIC_TYPE) {
                    resources.add(info);
                }
            }
        }
        mAdapter.setNewData(resources);
        // The empty text is shown only when no rows remain after loading or filtering.
        mEmptyTv.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openResource(ResourceInfo info) {
        // Repeated fast taps are dropped so that one tap launches only one preview.
        if (info == null || QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        String filePath = info.getDownloadFilePath();
        // An empty path or a file missing from disk shows a toast asking for a new download, and
        // nothing is opened.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtils.showShort("文件不存在，请重新下载");
            return;
        }
        if (info.getType() == IResourceType.RES_VEDIO_TYPE) {
            Intent intent = new Intent(mContext, TeaPreviewRecordActivity.class);
            intent.putExtra("path", filePath);
            intent.putExtra("sourceId", info.getSourceId());
            intent.putExtra("taskId", info.getTaskId());
            mContext.startActivity(intent);
        } else {
            int dot = filePath.lastIndexOf('.');
            // The extension is cut only when the last dot comes after the last slash, and then the
            // local path is appended. For example, "/a/b/deck.pptx" with "/pages" gives
            // "/a/b/deck/pages". "/a.b/deck" has its dot at index 2 before the slash at 4, so it
            // stays whole and gives "/a.b/deck/pages".
            String targetUrl = (dot > filePath.lastIndexOf('/') ? filePath.substring(0, dot) : filePath) + info.getLocalPath();
            TeaPreviewPptDisplayActivity.launcher(mContext, TeaPreviewPptDisplayActivity.class,
                    EnterPptDataHelper.getInstance().makeBundleData(targetUrl, true, "", 0, "",
                            info.getSourceId(), info.getConvertStatus()));
        }
        // The listener hears only after a preview was started, never when the file is missing or
        // the tap was dropped.
        if (mFileLayoutListener != null) {
            mFileLayoutListener.onResourceOpened();
        }
    }

    public void setFileLayoutListener(FileLayoutListener fileLayoutListener) {
        mFileLayoutListener = fileLayoutListener;
    }

    public interface FileLayoutListener {
        void onResourceOpened();
    }
}
