// Stands in for RongCloud IM's conversation list screen: the connected user's conversations that
// RongIM holds, newest first, each with the other party's name and its latest message; a tap
// opens the conversation's screen through its rong:// URI.
package io.rong.imkit;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends ListFragment {
    private final Runnable refresh = this::show;
    private List<Message> latest;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText("暂无会话");
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIM.observers.add(refresh);
        show();
    }

    @Override
    public void onStop() {
        super.onStop();
        RongIM.observers.remove(refresh);
    }

    private void show() {
        latest = RongIM.latestMessages();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Message message : latest) {
            Map<String, String> row = new HashMap<>();
            row.put("name", RongIM.displayName(message.getTargetId()));
            row.put("text", String.valueOf(message.getContent()));
            rows.add(row);
        }
        setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Message message = latest.get(position);
        RongIM.startConversation(getActivity(), message.getConversationType(), message.getTargetId(),
                RongIM.displayName(message.getTargetId()));
    }
}
