// Stand-in for Umeng feedback (FeedbackFragment): the feedback conversation in its plainest form, built in code: the
// conversation's replies as Umeng's feedback server keeps them (answered by the servers' stand-in), a text field and
// a send button. A text is added to the conversation and the replies shown again; an empty text is not sent.
package com.umeng.fb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public class FeedbackFragment extends Fragment {

    private static final String SYNC_URL = "http://fb.umeng.com/api/conversation/sync";

    private final Handler main = new Handler(Looper.getMainLooper());
    private LinearLayout replyList;
    private EditText replyText;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("conversation_id", conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        replyList = new LinearLayout(context);
        replyList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(replyList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        replyText = new EditText(context);
        replyText.setHint("请输入您的反馈意见");
        bar.addView(replyText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        refresh();
        return root;
    }

    /** Shows the conversation's replies as the server has them now. */
    public void refresh() {
        sync(null);
    }

    private void send() {
        String content = replyText.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(getActivity(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        replyText.setText("");
        sync(content);
    }

    // the new reply (if any) goes to the conversation; the server answers all of its replies
    private void sync(String content) {
        FormEncodingBuilder form = new FormEncodingBuilder()
                .add("conversation_id", String.valueOf(getArguments().getString("conversation_id")));
        if (content != null) {
            form.add("content", content);
        }
        new OkHttpClient().newCall(new Request.Builder().url(SYNC_URL).post(form.build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        showToast("网络不给力，请稍后再试");
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        try {
                            showReplies(new JSONObject(response.body().string()).getJSONArray("replies"));
                        } catch (Exception e) {
                            showToast("网络不给力，请稍后再试");
                        }
                    }
                });
    }

    private void showReplies(final JSONArray replies) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                replyList.removeAllViews();
                for (int i = 0; i < replies.length(); i++) {
                    TextView reply = new TextView(getActivity());
                    reply.setText(replies.optJSONObject(i).optString("content"));
                    replyList.addView(reply);
                }
            }
        });
    }

    private void showToast(final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
