/*
 * Binds TalkWithUsActivity's toolbar and three text-input fields to their fields by view id, and
 * attaches a debouncing click listener to the send button that calls onSendFeedbackClick. Every
 * view is looked up as required. The returned Holder keeps the button so that unbind can detach
 * its listener and clear the activity's view fields.
 */
package br.com.callaria.ui;

import android.view.View;

import br.com.callaria.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TalkWithUsActivity$$ViewBinder<T extends TalkWithUsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created first so that the send button can be stored in it while binding.
    Holder<T> unbinder = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.talk_til_name, "field 'tilName'");
    target.tilName = finder.castView(view, R.id.talk_til_name, "field 'tilName'");
    view = finder.findRequiredView(source, R.id.talk_til_email, "field 'tilEmail'");
    target.tilEmail = finder.castView(view, R.id.talk_til_email, "field 'tilEmail'");
    view = finder.findRequiredView(source, R.id.talk_comment, "field 'tilComment'");
    target.tilComment = finder.castView(view, R.id.talk_comment, "field 'tilComment'");
    view = finder.findRequiredView(source, R.id.talk_btn_send, "method 'onSendFeedbackClick'");
    unbinder.sendButton = view;
    // The debouncing listener drops rapid repeat taps, so one double tap does not submit the form
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSendFeedbackClick(clickedView);
      }
    });
    return unbinder;
  }

  protected Holder<T> createHolder(T target) {
    return new Holder(target);
  }

  protected static class Holder<T extends TalkWithUsActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    View sendButton;

    protected Holder(T target) {
      this.target = target;
    }

    @Override public void unbind() {
      // target is nulled at the end, so a second unbind returns here without effect.
      if (target == null) return;
      sendButton.setOnClickListener(null);
      sendButton = null;
      target.mToolbar = null;
      target.tilName = null;
      target.tilEmail = null;
      target.tilComment = null;
      target = null;
    }
  }
}
