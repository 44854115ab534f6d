/*
 * Runs on the UI thread once per timer tick and shows the message's progress bar and percentage.
 * When the status reaches SUCCESS or FAIL, it hides both views and cancels the timer. On failure
 * it also shows the resend view and a toast.
 */
package com.talsaro.riding.message;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.talsaro.riding.R;

class ResendProgressUpdater implements Runnable {
    final ResendProgressTask task;

    ResendProgressUpdater(ResendProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.holder.progressBar.setVisibility(View.VISIBLE);
        task.holder.progressText.setVisibility(View.VISIBLE);
        // Progress is shown as a whole percentage, so a progress of 42 displays "42%".
        task.holder.progressText.setText(task.message.progress + "%");

        // While the status is neither SUCCESS nor FAIL, both views stay visible and the timer
        // keeps firing. GONE also frees their layout space.
        if (task.message.status == EMMessage.Status.SUCCESS) {
            task.holder.progressBar.setVisibility(View.GONE);
            task.holder.progressText.setVisibility(View.GONE);
            task.timer.cancel();

        } else if (task.message.status == EMMessage.Status.FAIL) {
            task.holder.progressBar.setVisibility(View.GONE);
            task.holder.progressText.setVisibility(View.GONE);
            task.holder.resendView.setVisibility(View.VISIBLE);
            // A duration of 0 equals Toast.LENGTH_SHORT. The text joins two string resources with
            // no separator.
            Toast.makeText(task.adapter.activity,
                    task.adapter.activity.getString(R.string.send_fail) + task.adapter.activity.getString(R.string.connect_failuer_toast), 0).show();

            task.timer.cancel();
        }
    }
}
