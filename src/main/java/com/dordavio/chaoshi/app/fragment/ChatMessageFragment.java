package com.dordavio.chaoshi.app.fragment;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.MainActivity;
import com.dordavio.chaoshi.app.adapter.ConversationAdapter;
import com.dordavio.chaoshi.app.tencentim.model.ChatItem;
import com.dordavio.chaoshi.app.tencentim.model.ConversationItem;
import com.dordavio.chaoshi.app.tencentim.model.FriendshipItem;
import com.dordavio.chaoshi.app.tencentim.model.GroupManageItem;
import com.dordavio.chaoshi.app.tencentim.model.MessageConverter;
import com.dordavio.chaoshi.app.tencentim.model.SystemMessageItem;
import com.dordavio.chaoshi.app.tencentim.utils.ImManager;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.presenter.GroupManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView;
import com.tencent.qcloud.ui.TemplateTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Conversation list screen. It keeps C2C and group conversations sorted, caches user profiles for
 * names and avatars, and pushes the unread total to the news badge and the main activity's dot.
 */
public class ChatMessageFragment extends BaseFragment implements ConversationView, FriendshipMessageView, GroupManageMessageView {


    private final String tag = "ConversationFragment";

    private View rootView;
    private TemplateTitle titleBar;
    private ListView listView;
    private ConversationAdapter adapter;
    private ConversationPresenter presenter;

    private final List<ChatItem> conversations = new LinkedList<>();

    private FriendshipManagerPresenter managerPresenter;

    private GroupManagerPresenter groupManagerPresenter;


    /**
     * Static handle to the live fragment, set when its view is first built and cleared in
     * onDestroy. Callers must check it for null.
     */
    public static ChatMessageFragment instance;

    private List<String> s;

    private FriendshipItem pm;

    private GroupManageItem gm;


    //加载用户头像昵称
    private final List<TIMUserProfile> list = new ArrayList<TIMUserProfile>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, adapter and presenters are built once and kept. When the fragment's view is
        // created again, the same rootView is returned instead of a new one.
        if (rootView == null) {
            instance = this;
            rootView = inflater.inflate(R.layout.fragment_conversation, container, false);
            titleBar = (TemplateTitle) rootView.findViewById(R.id.template_title);
            titleBar.setVisibility(View.GONE);
            listView = (ListView) rootView.findViewById(R.id.list);

            adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, conversations);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 获取用户头像和昵称
                    String name = "";
                    String url = "";
                    String identifier = conversations.get(position).getIdentifier();
                    // Identifiers are compared after trimming. Name and avatar stay empty strings
                    // when this user's profile has not been loaded yet.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            if (list.get(i).getIdentifier().trim().equals(identifier.trim())) {
                                name = list.get(i).getNickName();
                                url = list.get(i).getFaceUrl();
                                break;
                            }
                        }
                    }
                    conversations.get(position).openChat(getActivity(), name, url);

                    // Opening a group-management item asks for its latest message again.
                    if (conversations.get(position) instanceof GroupManageItem) {
                        groupManagerPresenter.getGroupManageLastMessage();
                    }
                }
            });

            managerPresenter = new FriendshipManagerPresenter(this);
            groupManagerPresenter = new GroupManagerPresenter(this);
            presenter = new ConversationPresenter(this);
            presenter.getConversation();
            registerForContextMenu(listView);
        }
        adapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        ImManager.getInstance().refreshConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void reloadConversations() {
        if (presenter != null) presenter.getConversation();
    }

    @Override
    public void initView(List<TIMConversation> conversationList) {
        // The list is rebuilt from scratch, and only C2C and group conversations are kept; other
        // types are dropped.
        conversations.clear();
        s = new ArrayList<String>();
        for (TIMConversation item : conversationList) {
            switch (item.getType()) {

                case C2C:
                case Group:
                    ConversationItem itemx = new ConversationItem(item);
                    conversations.add(itemx);
                    s.add(item.getPeer());
                    break;
                default:
                    break;
            }
        }
        managerPresenter.getFriendshipLastMessage();
        groupManagerPresenter.getGroupManageLastMessage();
    }

    @Override
    public void updateMessage(TIMMessage message) {
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // A system conversation only triggers a group-management refresh and never becomes a list
        // item.
        if (message.getConversation().getType() == TIMConversationType.System) {
            groupManagerPresenter.getGroupManageLastMessage();
            return;
        }
        if (MessageConverter.convert(message) instanceof SystemMessageItem) {
            return;
        }
        ConversationItem nomarlMessage = null;
        nomarlMessage = new ConversationItem(message.getConversation());

        // If an item for this conversation already exists, it is reused so its state carries over.
        // It is removed and added again, so each conversation appears only once.
        Iterator<ChatItem> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            ChatItem item = iterator.next();
            if (nomarlMessage.equals(item)) {
                nomarlMessage = (ConversationItem) item;
                iterator.remove();
                break;
            }
        }
        nomarlMessage.setLastMessage(MessageConverter.convert(message));
        conversations.add(nomarlMessage);
        loadUserProfile(nomarlMessage.getIdentifier());
        Collections.sort(conversations);
        refresh();
    }

    @Override
    public void updateFriendshipMessage() {
        managerPresenter.getFriendshipLastMessage();
    }


    /**
     * 删除某一会话
     */
    @Override
    public void removeConversation(String identify) {
        for (Iterator<ChatItem> iterator = conversations.iterator(); iterator.hasNext(); ) {
            ChatItem item = iterator.next();
            // Only the first item with a matching identifier is removed.
            if (item.getIdentifier() != null && item.getIdentifier().equals(identify)) {
                iterator.remove();
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }


    @Override
    public void removeAllConversation() {
        for (Iterator<ChatItem> iterator = conversations.iterator(); iterator.hasNext(); ) {
            ChatItem item = iterator.next();
            // Items with a null identifier are kept.
            if (item.getIdentifier() != null) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
        for (ChatItem item : conversations) {
            // Only the adapter is notified; the matching item itself is not changed here.
            if (item.getIdentifier() != null && item.getIdentifier().equals(info.getGroupInfo().getGroupId())) {
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void refresh() {
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
         if(NewsFragment.instance!=null){
             NewsFragment.instance.updateMessageBadge(getTotalUnreadCount());
         }

        // The flag passed to the main activity is true when nothing is unread.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).updateUnreadDot(getTotalUnreadCount()==0);
        }
    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unReadCount) {
    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> messages) {
        managerPresenter.getFriendshipLastMessage();
    }

    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem message, long unReadCount) {
    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> messages) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ChatItem item = conversations.get(adapterContextMenuInfo.position);
        if (item instanceof ConversationItem) {
            menu.add(0, 1, 0, getString(R.string.conversation_del));
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The delete entry, id 1, is only offered for ConversationItem rows in
        // onCreateContextMenu.
        ConversationItem more = (ConversationItem) conversations.get(menuInfo.position);
        switch (item.getItemId()) {
            case 1:
                if (more != null) {
                    // The row is removed locally only when the presenter reports that the deletion
                    // succeeded.
                    if (presenter.delConversation(more.getType(), more.getIdentifier())) {
                        conversations.remove(more);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * 获取消息未读条数
     */
    private long getTotalUnreadCount() {
        long totalUnreadCount = 0L;
        for (ChatItem item : conversations) {
            // Sums unread counts over every item in the list; an empty list gives 0.
            totalUnreadCount += item.getUnreadCount();
        }
        return totalUnreadCount;
    }


    /**
     * Fetches one user's profile, adds it to the cache if it is not there yet, and then refreshes
     * the list. On error it only logs.
     */
    public void loadUserProfile(String identifiers) {
        List<String> s = new ArrayList<String>();
        // Concatenating with "" turns a null identifier into the string "null" rather than a null
        // entry.
        s.add("" + identifiers);
        TIMFriendshipManager.getInstance().getUsersProfile(s,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onSuccess(List<TIMUserProfile> profs) {
                        handleUserProfiles(profs);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtils.log("111", " ========== getUsersProfile failed: " + code
                                + " desc");
                    }

                    public void handleUserProfiles(
                            List<TIMUserProfile> profs) {

                        if (profs != null) {
                            for (int i = 0; i < profs.size(); i++) {
                                TIMUserProfile pro = profs.get(i);
                                if (pro == null)
                                    continue;

                                // Profiles are deduplicated by trimmed identifier, so the first
                                // one loaded for a user is kept and later ones are ignored.
                                if (!isProfileLoaded(pro)) {
                                    list.add(pro);
                                }
                            }
                        }
                        adapter.setUserProfiles(list);
                        refresh();
                    }
                });
    }

    private boolean isProfileLoaded(TIMUserProfile profile) {
        if (list == null || profile == null)
            return false;
        // An empty cache means nothing is loaded yet, so the result is false.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIdentifier().trim()
                    .equals(profile.getIdentifier().trim()))
                return true;
            else if (i == list.size() - 1)
                return false;
        }
        return false;
    }

}
