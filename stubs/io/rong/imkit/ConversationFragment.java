// Stands in for RongCloud IM's conversation screen: the messages RongIM holds for the conversation
// that the hosting activity's rong:// URI names (type in its path, targetId), oldest first, the
// extension panel's entries (disabled: see InputProvider) and a text input (android.R.id.edit)
// whose send button (android.R.id.button1) sends a TextMessage through RongIM. Taps on a sender's
// name and on a message go to the conversation behaviour listener.
package io.rong.imkit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private ArrayAdapter<Message> adapter;
    private final Runnable refresh = this::show;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri uri = getActivity().getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        for (Conversation.ConversationType t : Conversation.ConversationType.values())
            if (t.getName().equals(uri.getLastPathSegment()))
                type = t;

        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setAdapter(adapter = new ArrayAdapter<Message>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(getItem(position));
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (RongIM.conversationBehaviorListener != null)
                RongIM.conversationBehaviorListener.onMessageClick(getActivity(), view, adapter.getItem(position));
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> RongIM.conversationBehaviorListener != null
                && RongIM.conversationBehaviorListener.onMessageLongClick(getActivity(), view, adapter.getItem(position)));

        LinearLayout extensions = new LinearLayout(context);
        InputProvider.ExtendProvider[] providers = RongIM.extendProviders.get(type);
        if (providers != null) {
            for (InputProvider.ExtendProvider provider : providers) {
                Button button = new Button(context);
                button.setText(provider.getTitle());
                button.setEnabled(false);
                extensions.addView(button);
            }
        }

        LinearLayout input = new LinearLayout(context);
        final EditText edit = new EditText(context);
        edit.setId(android.R.id.edit);
        input.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = edit.getText().toString();
            if (text.trim().length() > 0) {
                edit.setText("");
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), text, null, null, null);
            }
        });
        input.addView(send);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(extensions);
        root.addView(input);
        return root;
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
        adapter.clear();
        for (Message message : RongIM.messages(type, targetId))
            adapter.add(message);
    }

    /** A tip is centred without a sender; the connected user's messages sit at the end. */
    private View row(Message message) {
        Context context = getActivity();
        final String sender = message.getSenderUserId();
        boolean tip = message.getContent() instanceof InformationNotificationMessage;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(tip ? Gravity.CENTER_HORIZONTAL : sender.equals(RongIM.currentUserId) ? Gravity.END : Gravity.START);
        row.setPadding(16, 8, 16, 8);
        if (!tip) {
            TextView name = new TextView(context);
            name.setId(android.R.id.text1);
            // Only the sender's name is shown here, and it takes the portrait click and long-click
            // listeners, whereas RongCloud IM's screen shows the sender's portrait and calls those
            // listeners from it.
            name.setText(RongIM.displayName(sender));
            name.setOnClickListener(v -> {
                if (RongIM.conversationBehaviorListener != null)
                    RongIM.conversationBehaviorListener.onUserPortraitClick(getActivity(), type, RongIM.getUserInfo(sender));
            });
            name.setOnLongClickListener(v -> RongIM.conversationBehaviorListener != null
                    && RongIM.conversationBehaviorListener.onUserPortraitLongClick(getActivity(), type, RongIM.getUserInfo(sender)));
            row.addView(name);
        }
        TextView text = new TextView(context);
        text.setId(android.R.id.text2);
        // The content is shown as plain text with no link detection, so onMessageLinkClick is
        // never called in this stub, unlike RongCloud IM's screen, which calls it when a link in a
        // message is tapped.
        text.setText(String.valueOf(message.getContent()));
        row.addView(text);
        return row;
    }
}
