/*
 * Loads up to MESSAGE_COUNT messages of one IM conversation, keeps them oldest first in a list
 * that ChatAdapter shows, and appends each sent or received message to that same list. The
 * conversation is looked up from the intent that navToChat builds, so its type travels as an enum
 * name and is read back with valueOf. Every change goes through showMessages, which marks the
 * conversation read, refreshes the list and scrolls to the last row. From onCreate until onDestroy
 * the activity listens to MessageEvent and is registered with ActivityStack.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.ChatAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天：one conversation's text messages, oldest first, and a box to send more. Opening it, and
 * every message that arrives while it is open, marks the conversation read.
 */
public class ChatActivity extends BaseAppCompatActivity implements View.OnClickListener, MessageEvent.Listener {
    /**
     * How many of the conversation's messages the first load asks for.
     */
    private static final int MESSAGE_COUNT = 100;

    private TIMConversation conversation;
    /**
     * The adapter is given this very list, so rows change only when it is changed and then
     * notifyDataSetChanged is called.
     */
    private final List<TIMMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText inputEdit;

    /**
     * The type is passed as its enum name because onCreate reads it back with
     * TIMConversationType.valueOf.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, String name) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type.name());
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        String identify = getIntent().getStringExtra("identify");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_title)).setText(StringUtils.isEmpty(name) ? identify : name);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        findViewById(R.id.send_btn_tv).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        listView = (ListView) findViewById(R.id.list);
        adapter = new ChatAdapter(this, R.layout.item_chat_message, messages);
        listView.setAdapter(adapter);

        // A type extra that is missing or not an enum name makes valueOf throw here.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.valueOf(getIntent().getStringExtra("type")), identify);
        conversation.getMessage(MESSAGE_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                AppContext.showToast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> newestFirst) {
                // The SDK hands the messages newest first; reversing the list puts the oldest at
                // the top and the newest at the bottom, next to the input box.
                messages.addAll(newestFirst);
                Collections.reverse(messages);
                showMessages();
            }
        });
        MessageEvent.getInstance().addListener(this);
        ActivityStack.getInstance().push(this);
    }

    /**
     * Scrolls to the last index, size - 1, so with 3 messages the list jumps to row 2.
     */
    private void showMessages() {
        conversation.setReadMessage();
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public void onNewMessage(TIMMessage message) {
        // Messages that belong to any other conversation object are ignored here.
        if (message.getConversation() == conversation) {
            messages.add(message);
            showMessages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu://返回
                finish();
                break;
            case R.id.send_btn_tv://发送
                // Trimmed first, so a message of only spaces counts as empty and nothing is sent.
                String text = inputEdit.getText().toString().trim();
                if (StringUtils.isEmpty(text)) {
                    return;
                }
                // The message time is given in seconds: 1700000000123 ms becomes 1700000000.
                conversation.sendMessage(new TIMMessage(conversation, text, System.currentTimeMillis() / 1000),
                        new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                AppContext.showToast(desc);
                            }

                            @Override
                            public void onSuccess(TIMMessage message) {
                                // The input is cleared only on success, so after a failed send the
                                // text stays in the box to try again.
                                inputEdit.setText("");
                                messages.add(message);
                                showMessages();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener and push in onCreate, so a closed chat gets no more messages.
        MessageEvent.getInstance().removeListener(this);
        ActivityStack.getInstance().finish(this);
    }
}
