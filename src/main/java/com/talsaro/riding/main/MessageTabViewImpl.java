/*
 * Wires MessageTabView by hand. The constructor creates the REST clients. onFinishInflate inflates
 * message_tab once and fires onViewChanged, which binds the views, attaches click listeners that
 * call the base handlers, and then runs initViews. The UI-thread methods are re-posted to a
 * main-looper Handler, and the background methods run their base versions on BackgroundExecutor.
 * Code that creates the view directly goes through build.
 */
package com.talsaro.riding.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.message.service.RestMessageApi;
import com.talsaro.riding.person.api.UserApiClient;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageTabViewImpl extends MessageTabView implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate and notify so they happen once, even if onFinishInflate is reached both
     * from build and from the framework.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so showList and the other UI methods touch views on the UI thread
     * even when fetchMessages calls them from a worker.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageTabViewImpl(Context context) {
        super(context);
        initDependencies();
    }

    public static MessageTabView build(Context context) {
        MessageTabViewImpl instance = new MessageTabViewImpl(context);
        // A view created in code is not inflated from XML, so the framework would never call this;
        // build triggers it by hand.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.message_tab, this);
            // Calls the listeners registered on this instance's notifier, which is this view's own
            // onViewChanged.
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initDependencies() {
        // The global notifier is swapped only while registering, so this view attaches to its own
        // notifier; the previous one is then restored for any other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The services are assigned here, before any view exists; initViews and fetchMessages only
        // use them after onViewChanged.
        messageService = new RestMessageApi(getContext());
        personService = new UserApiClient(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, so listeners are attached only to
        // views that were found.
        contactButton = ((ImageButton) hasViews.findViewById(R.id.right_contact_btn));
        hintText = ((TextView) hasViews.findViewById(R.id.text_hint));
        messageList = ((ListView) hasViews.findViewById(R.id.msgListView));
        addFriendButton = ((TextView) hasViews.findViewById(R.id.left_add_friend_btn));
        progressContainer = ((RelativeLayout) hasViews.findViewById(R.id.tab_msg_view_progress));
        loginButton = ((Button) hasViews.findViewById(R.id.tab_msg_go_delay_login));
        loginPrompt = ((LinearLayout) hasViews.findViewById(R.id.msg_not_login));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress));
        if (contactButton != null) {
            contactButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
					onContactClick();
                }
            });
        }
        if (loginButton != null) {
            loginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
					onLoginClick();
                }
            });
        }
        if (addFriendButton != null) {
            addFriendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
					onAddFriendClick();
                }
            });
        }
        if (hintText != null) {
            hintText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
					onRefreshClick();
                }
            });
        }
        if (messageList != null) {
            messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MessageTabViewImpl.this.onItemClick(position);
                }
            });
            messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    MessageTabViewImpl.this.onItemLongClick(position);
                    // Returning true consumes the long press, so a normal item click does not also
                    // fire for it.
                    return true;
                }
            });
        }
        // Stands in for the @AfterViews call and needs the view fields assigned above.
        initViews();
    }

    @Override
    public void showHint() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Qualified super call reaches the base method; calling showHint() here would just
                // post itself again.
                MessageTabViewImpl.super.showHint();
            }
        });
    }

    @Override
    public void showList(final List<MessageObject> messages, final int applyCount, final int noFriendCount, final boolean allRead) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageTabViewImpl.super.showList(messages, applyCount, noFriendCount, allRead);
            }
        });
    }

    @Override
    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageTabViewImpl.super.showLoading();
            }
        });
    }

    @Override
    public void fetchMessages() {
        // Zero delay, so the base fetch runs as soon as the executor takes the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MessageTabViewImpl.super.fetchMessages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteMessage(final int user_id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // A service failure in the base delete is not caught there, so it reaches the
                    // default uncaught-exception handler in the catch below.
                    MessageTabViewImpl.super.deleteMessage(user_id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
