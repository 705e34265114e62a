/*
 * Passes a list of Ma objects to its receivers through an IntentService without putting the list
 * itself into the Intent. Each static starter parks the list in CacheHelper's memory store under a
 * generated key and sends only the key and some flags. onHandleIntent takes the list back out,
 * removes it from the cache and sends it on one of three messages chosen by the flags.
 */
package com.xh.tea.intentservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.xh.comm.bean.channel.Ma;
import com.xh.commbean.PptRestoreBean;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;

import java.util.List;

public class StoreStokesIntentService extends IntentService {
    private static final String ACTION_RECEIVE_DATA = "com.xh.business_module.action.action_receive_data";
    private static final String RECEIVE_STOKES_DATA = "receiveStokesData";

    public StoreStokesIntentService() {
        super("StoreStokesIntentService");
    }

    /**
     * Sync variant: only isSynMaterial is set, so the isFromPpt and isDraft extras read as false.
     */
    public static void startReceiveDataService(Context context, List<Ma> stokes, boolean isSynMaterial) {
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, stokes);
        Intent intent = new Intent(context, StoreStokesIntentService.class);
        intent.putExtra(RECEIVE_STOKES_DATA, key);
        intent.putExtra("isSynMaterial", isSynMaterial);
        intent.setAction(ACTION_RECEIVE_DATA);
        context.startService(intent);
    }

    /**
     * PPT variant: isFromPpt and isDraft are set, while the absent isSynMaterial extra reads as
     * false.
     */
    public static void startReceiveDataService(Context context, List<Ma> stokes, boolean isFromPpt, boolean isCurDraft) {
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, stokes);
        Intent intent = new Intent(context, StoreStokesIntentService.class);
        intent.putExtra(RECEIVE_STOKES_DATA, key);
        intent.putExtra("isFromPpt", isFromPpt);
        intent.putExtra("isDraft", isCurDraft);
        intent.setAction(ACTION_RECEIVE_DATA);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final boolean isSynMaterial = intent.getBooleanExtra("isSynMaterial", false);
            final boolean isFromPpt = intent.getBooleanExtra("isFromPpt", false);
            final boolean isCurDraft = intent.getBooleanExtra("isDraft", false);
            final String action = intent.getAction();
            if (ACTION_RECEIVE_DATA.equals(action)) {
                // A missing key extra reads as 0 and is skipped, as is any key not above 0.
                long key = intent.getLongExtra(RECEIVE_STOKES_DATA, 0);
                if (key > 0) {
                    try {
                        Object obj = CacheHelper.getInstance().getDataFromMemCache(key);
                        // The entry is removed from the cache only after it is found to be a List;
                        // the element types are not checked by the cast.
                        if (obj instanceof List) {
                            List<Ma> stokesList = (List<Ma>) obj;
                            CacheHelper.getInstance().removeDataFromMemory(key);
                            // isSynMaterial is checked before isFromPpt, so a sync request never
                            // reaches the PPT branch; with both false the list goes to the plain
                            // channel message.
                            if (isSynMaterial) {
                                ContextMessage.sendMsg("action_syn_channel_action_syn_material", stokesList);
                            } else if (isFromPpt) {//还原ppt
                                // The draft flag travels with the list inside one PptRestoreBean.
                                PptRestoreBean pptRestoreBean = new PptRestoreBean();
                                pptRestoreBean.setDraftStatus(isCurDraft);
                                pptRestoreBean.setStokes(stokesList);
                                ContextMessage.sendMsg("action_syn_channel_ppt_action", pptRestoreBean);
                            } else {
                                ContextMessage.sendMsg("action_syn_channel_action", stokesList);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
