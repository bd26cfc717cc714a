/*
 * Keeps the loan form's views in step with a BillDetailModel and passes clicks to a LoanPresenter.
 * The setters and the field-change notices raise bits in mDirtyFlags and ask for a rebind.
 * executeBindings takes and clears those bits, registers the model's member, pay channel and
 * visibility fields again in slots 1 to 3, and writes the texts. Four numbered OnClickListener
 * objects are attached on full passes and read the presenter only when clicked, so setting the
 * presenter needs no view update.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.model.BillDetailModel;
import com.selravo.wjz.mvp.presenter2.LoanPresenter;

/**
 * Binds the content part of the loan (borrow/lend) screen (layout loan_content, root rl_content)
 * to the loan's model and its clicks to a LoanPresenter: the member and pay channel texts (the
 * pay channel row shows only while isPayChannelVisible), and clicks on the member, pay channel,
 * reminder (tv_set_remind, which adds a notice) and save views.
 */
public class LoanContentBinding extends ViewDataBinding implements OnClickListener.Listener {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps the four clickable ids to indices 1 to 4; index 0 is the root.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();

   private BillDetailModel model;
   private LoanPresenter presenter;
   /** Bit 1 the model, 2 the presenter, 4 a field changed, 8 rebind everything. */
   private long mDirtyFlags = -1L;

   public final View content;
   public final TextView memberText;
   public final TextView payChannelText;
   public final TextView remindText;
   public final View saveView;
   /**
    * Listener ids 1 to 4 pick the presenter method in _internalCallbackOnClick.
    */
   private final View.OnClickListener mCallback1;
   private final View.OnClickListener mCallback2;
   private final View.OnClickListener mCallback3;
   private final View.OnClickListener mCallback4;

   static {
      sViewsWithIds.put(R.id.tv_member, 1);
      sViewsWithIds.put(R.id.tv_pay_channel, 2);
      sViewsWithIds.put(R.id.tv_set_remind, 3);
      sViewsWithIds.put(R.id.tv_save, 4);
   }

   public LoanContentBinding(DataBindingComponent bindingComponent, View root) {
      // 4 observable slots: the model and three of its fields.
      super(bindingComponent, root, 4);
      // The array has 5 entries: the root plus the four ids.
      Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
      this.content = (View)bindings[0];
      // Clears the layout tag that bind checked, before setRootTag links this binding to the root.
      this.content.setTag((Object)null);
      this.memberText = (TextView)bindings[1];
      this.payChannelText = (TextView)bindings[2];
      this.remindText = (TextView)bindings[3];
      this.saveView = (View)bindings[4];
      this.setRootTag(root);
      this.mCallback1 = new OnClickListener(this, 1);
      this.mCallback2 = new OnClickListener(this, 2);
      this.mCallback3 = new OnClickListener(this, 3);
      this.mCallback4 = new OnClickListener(this, 4);
      // Starts with bit 8 alone, so the first pass writes the texts and attaches the listeners.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // 8 lies inside both the text mask 13 and the listener mask 8.
         this.mDirtyFlags = 8L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // True until executeBindings has consumed every bit.
         return this.mDirtyFlags != 0L;
      }
   }

   /** Variable ids: 1 model, 4 presenter. */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      switch(variableId) {
      case 1:
         this.setModel((BillDetailModel)variable);
         return true;
      case 4:
         this.setPresenter((LoanPresenter)variable);
         return true;
      default:
         return false;
      }
   }

   public void setModel(BillDetailModel model) {
      // Slot 0 watches the model object itself; a null model unregisters it.
      this.updateRegistration(0, model);
      this.model = model;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(1);
      super.requestRebind();
   }

   public void setPresenter(LoanPresenter presenter) {
      this.presenter = presenter;
      synchronized(this) {
         // Sets bit 2 only: 2 & 13 and 2 & 8 are both 0, so no view is rewritten.
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      synchronized(this) {
         // Bit 4 belongs to mask 13, so a changed member, pay channel or visibility rewrites the
         // texts while the listeners stay as they are.
         this.mDirtyFlags |= 4L;
      }

      return true;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Taken and cleared under the lock; bits raised in the meantime wait for the next pass.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      BillDetailModel model = this.model;
      // 13 is bits 1, 4 and 8. For example, setModel gives 1, and 1 & 13 = 1, so the texts are
      // written; the listener block needs 8 and is skipped.
      if((dirtyFlags & 13L) != 0L) {
         String member = null;
         String payChannel = null;
         boolean payChannelVisible = false;
         // With no model both texts become null and the pay channel row is hidden.
         if(model != null) {
            // Repeated on each pass so that slots 1 to 3 follow the current model's field objects.
            this.updateRegistration(1, model.user_member);
            this.updateRegistration(2, model.user_pay_channel_name);
            this.updateRegistration(3, model.isPayChannelVisible);
            member = model.user_member.get();
            payChannel = model.user_pay_channel_name.get();
            payChannelVisible = model.isPayChannelVisible.get();
         }

         if(this.memberText != null) {
            TextViewBindingAdapter.setText(this.memberText, member);
         }

         if(this.payChannelText != null) {
            TextViewBindingAdapter.setText(this.payChannelText, payChannel);
            // GONE frees the row's space when it is hidden; the visibility is set only when the
            // view exists, together with its text.
            this.payChannelText.setVisibility(payChannelVisible ? View.VISIBLE : View.GONE);
         }
      }

      if((dirtyFlags & 8L) != 0L) {
         setClick(this.memberText, this.mCallback1);
         setClick(this.payChannelText, this.mCallback2);
         setClick(this.remindText, this.mCallback3);
         setClick(this.saveView, this.mCallback4);
      }
   }

   /**
    * Skips a missing view; the same listener objects are reused on each full pass.
    */
   private static void setClick(View view, View.OnClickListener listener) {
      if(view != null) {
         view.setOnClickListener(listener);
      }
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
      // Clicks that arrive before a presenter is set do nothing.
      LoanPresenter presenter = this.presenter;
      if(presenter == null) {
         return;
      }

      // The ids follow the constructor: 1 member, 2 pay channel, 3 reminder, 4 save; any other id
      // does nothing.
      switch(sourceId) {
      case 1:
         presenter.onMemberClick();
         break;
      case 2:
         presenter.onPayChannelClick();
         break;
      case 3:
         presenter.addNotice();
         break;
      case 4:
         presenter.onSaveClick();
         break;
      }
   }

   /** Only a root tagged "layout/loan_content_0" is accepted. */
   public static LoanContentBinding bind(View view, DataBindingComponent bindingComponent) {
      // A null tag or any other tag throws, naming the tag.
      if(!"layout/loan_content_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new LoanContentBinding(bindingComponent, view);
      }
   }
}
