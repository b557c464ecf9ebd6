/*
 * Builds a VirtualLayout-based screen out of server modules. bindData walks the top list and then
 * the head list. addModule turns each module of type 134, 135, 136 or 137 into its own
 * sub-adapter, followed by an optional divider sub-adapter, so list order is screen order. The
 * rebuilt delegates list is handed to the parent DelegateAdapter in one call. The shared
 * RecycledViewPool is passed into the company sub-adapters, and the setHeader and refreshHeader
 * methods patch the person header in place when it sits first, without rebinding everything.
 */
package com.galteno.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wangjing.dbhelper.session.UserSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.galteno.forum.activity.delegate.ClassifyLineAdapter;
import com.galteno.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galteno.forum.entity.my.CompanyActivityEntity;
import com.galteno.forum.entity.my.CompanyGiftItemEntity;
import com.galteno.forum.entity.my.CompanyGroupChatItemEntity;
import com.galteno.forum.entity.my.CompanyHeadItemEntity;
import com.galteno.forum.entity.my.PersonHeadItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ModuleDelegateAdapter extends DelegateAdapter {
    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Replaced at the start of each bindData, before any module is built, so the person header
     * always receives the ext of the current data.
     */
    private CompanyActivityEntity.ExtItemEntity ext;
    /**
     * Sub-adapters in screen order; cleared and refilled on each bindData, then given to
     * setAdapters.
     */
    private List<DelegateAdapter.Adapter> delegates = new ArrayList<>();

    public ModuleDelegateAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    public void bindData(CompanyActivityEntity.DataEntity dataEntity) {
        // Clearing first makes bindData a full replace rather than an append; without it,
        // sub-adapters from the previous call would stay on screen.
        delegates.clear();
        ext = dataEntity.getExt();
        List<ModuleItemEntity> topList = dataEntity.getTop();
        // A null top or head list just contributes nothing, so if both are null the screen ends up
        // empty.
        if (topList != null) {
            for (int i = 0; i < topList.size(); i++) {
                addModule(topList.get(i));
            }
        }
        List<ModuleItemEntity> headList = dataEntity.getHead();
        if (headList != null) {
            for (int j = 0; j < headList.size(); j++) {
                addModule(headList.get(j));
            }
        }
        // The list is installed only after both module lists are walked, and one full refresh
        // redraws every sub-adapter.
        setAdapters(delegates);
        notifyDataSetChanged();
    }


    private void addModule(ModuleItemEntity itemEntity) {
        // Type codes other than these four add nothing. A module whose data fails to parse is
        // skipped along with its divider.
        switch (itemEntity.getType()) {
            case 134:
                PersonHeadItemEntity personHeadItem = parseEntity(itemEntity.getData(), PersonHeadItemEntity.class);
                if (personHeadItem != null) {
                    delegates.add(new PersonHeaderModuleAdapter(context, personHeadItem, ext));
                    addSectionItem(delegates, itemEntity.getLine());
                }
                break;
            case 135:
                CompanyHeadItemEntity companyHeadItem = parseEntity(itemEntity.getData(),
                        CompanyHeadItemEntity.class);
                if (companyHeadItem != null) {
                    // Lets the shared pool keep up to 10 recycled views of view type 1020 before
                    // this sub-adapter uses it; 1021 and 1022 below do the same for the gift and
                    // group-chat modules.
                    recycledViewPool.setMaxRecycledViews(1020, 10);
                    delegates.add(new CompanyHeaderModuleAdapter(context,companyHeadItem,  recycledViewPool));
                    addSectionItem(delegates, itemEntity.getLine());
                }
                break;
            case 136:
                CompanyGiftItemEntity companyGiftItem = parseEntity(itemEntity.getData(), CompanyGiftItemEntity.class);
                if (companyGiftItem != null) {
                    recycledViewPool.setMaxRecycledViews(1021, 10);
                    delegates.add(new CompanyGiftModuleAdapter(context,companyGiftItem, recycledViewPool));
                    addSectionItem(delegates, itemEntity.getLine());
                }
                break;
            case 137:
                CompanyGroupChatItemEntity companyGroupChatItem = parseEntity(itemEntity.getData(), CompanyGroupChatItemEntity.class);
                if (companyGroupChatItem != null) {
                    recycledViewPool.setMaxRecycledViews(1022, 10);
                    delegates.add(new CompanyGroupChatModuleAdapter(context,companyGroupChatItem,  recycledViewPool));
                    addSectionItem(delegates, itemEntity.getLine());
                }
                break;
        }
    }


    //app端修改了用户名称
    public void setHeaderUsername(String name) {
        // Acts only when the first delegate is a person header, which happens when the first
        // module bindData added was type 134 and parsed; otherwise the call does nothing. It reads
        // get(0) first, so bindData must already have added at least one delegate.
        if (delegates.get(0) instanceof PersonHeaderModuleAdapter) {
            PersonHeaderModuleAdapter personHeaderModuleAdapter = (PersonHeaderModuleAdapter) delegates.get(0);
            // Changes the header's own entity and then refreshes only that sub-adapter, so the
            // other modules keep their views.
            personHeaderModuleAdapter.getPersonHeadItem().getUser().setUsername(name);
            personHeaderModuleAdapter.notifyDataSetChanged();
        }
    }

    //app端修改了用户的备注名称
    public void setHeaderRemark(String remark) {
        if (delegates.get(0) instanceof PersonHeaderModuleAdapter) {
            PersonHeaderModuleAdapter personHeaderModuleAdapter = (PersonHeaderModuleAdapter) delegates.get(0);
            personHeaderModuleAdapter.getPersonHeadItem().setRemark_name(remark);
            personHeaderModuleAdapter.notifyDataSetChanged();
        }
    }

    //app端修改用户签名
    public void refreshHeaderSignature() {
        if (delegates.get(0) instanceof PersonHeaderModuleAdapter) {
            // The signature is read from the session's current user rather than passed in, so the
            // session must already hold the new value when this is called.
            UserDataEntity user = UserSession.getInstance().getUserDataEntity();
            PersonHeaderModuleAdapter personHeaderModuleAdapter = (PersonHeaderModuleAdapter) delegates.get(0);
            personHeaderModuleAdapter.getPersonHeadItem().getUser().setSignature(user.getSign());
            personHeaderModuleAdapter.notifyDataSetChanged();
        }
    }

    //app端修改用户背景图
    public void refreshHeaderCover() {
        if (delegates.get(0) instanceof PersonHeaderModuleAdapter) {
            // As with the signature, the cover comes from the session user, not from a parameter.
            UserDataEntity user = UserSession.getInstance().getUserDataEntity();
            PersonHeaderModuleAdapter personHeaderModuleAdapter = (PersonHeaderModuleAdapter) delegates.get(0);
            personHeaderModuleAdapter.getPersonHeadItem().setCover(user.getCover());
            personHeaderModuleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts a fastjson JSONObject into the given class by serializing it back to a string and
     * parsing that. Data that is not a JSONObject fails the cast with ClassCastException and
     * yields null, which addModule treats as a skip.
     */
    private <T> T parseEntity(Object object, Class clazz) {
        try {
            T entity = (T) JSON.parseObject(((JSONObject) object).toJSONString(), clazz);
            return entity;
        } catch (ClassCastException e) {
            return null;
        }
    }

    //模块之间加分隔线
    private void addSectionItem(List<DelegateAdapter.Adapter> list, int line) {
        // Values 1 to 4 each add a divider adapter built with that same value; 0 or any other
        // value adds no divider.
        switch (line) {
            case 1:
                list.add(new ClassifyLineAdapter(context, 1));
                break;
            case 2:
                list.add(new ClassifyLineAdapter(context, 2));
                break;
            case 3:
                list.add(new ClassifyLineAdapter(context,  3));
                break;
            case 4:
                list.add(new ClassifyLineAdapter(context,4));
                break;
        }
    }
}
