/*
 * Keeps the bill form's views in step with a BillDetailModel and passes their clicks to a
 * BillDetailPresenter2. The setters and the field-change notices raise bits in mDirtyFlags under
 * the object lock and ask for a rebind. executeBindings later takes and clears those bits in one
 * step, registers the model's observable fields again in their slots, and writes the texts and the
 * place row's visibility. Clicks go through fixed OnClickListener objects numbered 1 to 10, which
 * call back into _internalCallbackOnClick, so the presenter can be set or swapped at any time
 * without a rebind. bind checks the root's tag before it builds the binding.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.model.BillDetailModel;
import com.selravo.wjz.mvp.presenter2.BillDetailPresenter2;

/**
 * Binds the content part of the bill screen (layout bill_detail_content, root rl_content) to a
 * BillDetailModel and its clicks to a BillDetailPresenter2: the category name, member, pay
 * channel and place texts (the place row shows only while isPoiVisible), the bill's day and time
 * of day, the opened bill's amount, and clicks on the category, member, pay channel,
 * reimbursement, place, picture (its preview and its row), save, date and time views. Any change of a bound field rebinds every bound view.
 */
public class BillDetailBinding extends ViewDataBinding implements OnClickListener.Listener {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps each view id in the layout to its index in the array that mapBindings returns; the
    * static block fills indices 1 to 12, and index 0 is the root.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();

   /** Slots of the observed model fields, in updateRegistration order. */
   private static final int FIELD_MODEL = 0;
   private static final int FIELD_CATELOG_NAME = 1;
   private static final int FIELD_MEMBER = 2;
   private static final int FIELD_PAY_CHANNEL = 3;
   private static final int FIELD_POI = 4;
   private static final int FIELD_POI_VISIBLE = 5;
   private static final int FIELD_CASH_TIMESTAMP = 6;

   private BillDetailModel model;
   private BillDetailPresenter2 presenter;
   /** Bit 1 the model, 2 the presenter, 4 a field changed, 8 rebind everything. */
   private long mDirtyFlags = -1L;

   public final View content;
   public final ImageView categoryIcon;
   public final TextView categoryText;
   public final TextView memberText;
   public final TextView payChannelText;
   public final TextView poiText;
   public final TextView reimburseText;
   public final View saveView;
   public final AutoTextSizeEditTextLayout costText;
   public final ImageView pictureView;
   public final TextView dateText;
   public final TextView timeText;
   public final TextView pictureText;
   /**
    * Each listener is numbered by the id passed to its OnClickListener, and that id picks the
    * presenter method in _internalCallbackOnClick.
    */
   private final View.OnClickListener mCallback1;
   private final View.OnClickListener mCallback2;
   private final View.OnClickListener mCallback3;
   private final View.OnClickListener mCallback4;
   private final View.OnClickListener mCallback5;
   private final View.OnClickListener mCallback6;
   private final View.OnClickListener mCallback7;
   private final View.OnClickListener mCallback8;
   private final View.OnClickListener mCallback9;
   private final View.OnClickListener mCallback10;

   static {
      sViewsWithIds.put(R.id.iv_category, 1);
      sViewsWithIds.put(R.id.tv_category, 2);
      sViewsWithIds.put(R.id.tv_member, 3);
      sViewsWithIds.put(R.id.tv_pay_channel, 4);
      sViewsWithIds.put(R.id.tv_poi, 5);
      sViewsWithIds.put(R.id.tv_reimbursing, 6);
      sViewsWithIds.put(R.id.tv_save, 7);
      sViewsWithIds.put(R.id.et_cost, 8);
      sViewsWithIds.put(R.id.iv_image, 9);
      sViewsWithIds.put(R.id.tv_date, 10);
      sViewsWithIds.put(R.id.tv_time, 11);
      sViewsWithIds.put(R.id.tv_image, 12);
   }

   public BillDetailBinding(DataBindingComponent bindingComponent, View root) {
      // 7 is the number of observable slots, FIELD_MODEL through FIELD_CASH_TIMESTAMP.
      super(bindingComponent, root, 7);
      // The array has 13 entries: the root at 0 plus the 12 ids put into sViewsWithIds.
      Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
      this.content = (View)bindings[0];
      // Drops the layout tag that bind checked; setRootTag below then attaches this binding to the
      // root.
      this.content.setTag((Object)null);
      this.categoryIcon = (ImageView)bindings[1];
      this.categoryText = (TextView)bindings[2];
      this.memberText = (TextView)bindings[3];
      this.payChannelText = (TextView)bindings[4];
      this.poiText = (TextView)bindings[5];
      this.reimburseText = (TextView)bindings[6];
      this.saveView = (View)bindings[7];
      this.costText = (AutoTextSizeEditTextLayout)bindings[8];
      this.pictureView = (ImageView)bindings[9];
      this.dateText = (TextView)bindings[10];
      this.timeText = (TextView)bindings[11];
      this.pictureText = (TextView)bindings[12];
      this.setRootTag(root);
      // Each listener carries its source id, and a click calls _internalCallbackOnClick with that
      // id and the view.
      this.mCallback1 = new OnClickListener(this, 1);
      this.mCallback2 = new OnClickListener(this, 2);
      this.mCallback3 = new OnClickListener(this, 3);
      this.mCallback4 = new OnClickListener(this, 4);
      this.mCallback5 = new OnClickListener(this, 5);
      this.mCallback6 = new OnClickListener(this, 6);
      this.mCallback7 = new OnClickListener(this, 7);
      this.mCallback8 = new OnClickListener(this, 8);
      this.mCallback9 = new OnClickListener(this, 9);
      this.mCallback10 = new OnClickListener(this, 10);
      // Sets only bit 8, so the first pass fills the texts and also attaches all the listeners.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Replaces any pending bits with 8, which falls inside both the text mask 13 and the
         // listener mask 8, so the next pass is a full one.
         this.mDirtyFlags = 8L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // True while any dirty bit is still waiting for executeBindings.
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
         this.setPresenter((BillDetailPresenter2)variable);
         return true;
      default:
         return false;
      }
   }

   public void setModel(BillDetailModel model) {
      // Registers the model object itself in slot 0, so notices from the model also reach
      // onFieldChange; this replaces the observable held in that slot before, and a null model
      // unregisters it.
      this.updateRegistration(FIELD_MODEL, model);
      this.model = model;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      // Tells this binding's own observers that variable 1 changed; requestRebind then schedules
      // executeBindings.
      this.notifyPropertyChanged(1);
      super.requestRebind();
   }

   public BillDetailModel getModel() {
      return model;
   }

   public void setPresenter(BillDetailPresenter2 presenter) {
      this.presenter = presenter;
      synchronized(this) {
         // Sets bit 2 only, and since 2 & 13 and 2 & 8 are both 0, the next pass writes no view;
         // the listeners read the presenter field only when clicked.
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   public BillDetailPresenter2 getPresenter() {
      return presenter;
   }

   /** Any notice from the model or one of its bound fields schedules a rebind. */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      synchronized(this) {
         // Bit 4 lies inside mask 13, so the next pass rewrites every text but leaves the
         // listeners and the amount alone.
         this.mDirtyFlags |= 4L;
      }

      // Returning true tells the base class that the change matters, so it schedules the rebind.
      return true;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Takes and clears the flags under the lock, so bits raised while the views are being
      // written wait for the next pass.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Reads the field once, so the whole pass works on one model.
      BillDetailModel model = this.model;
      // 13 is bits 1, 4 and 8: a new model, a changed field, or a full pass. For example, after
      // setModel the flags hold 1, and 1 & 13 = 1, so the texts are written; after setPresenter
      // alone the flags hold 2, and 2 & 13 = 0.
      if((dirtyFlags & 13L) != 0L) {
         String catelogName = null;
         String member = null;
         String payChannel = null;
         String poi = null;
         boolean poiVisible = false;
         String date = null;
         String time = null;
         // With no model, every text is set to null and the place row is hidden, because
         // poiVisible stays false.
         if(model != null) {
            // Registration is repeated on every pass so that the slots follow the current model's
            // field objects; the slot order matches the FIELD constants.
            this.updateRegistration(FIELD_CATELOG_NAME, model.catelogName);
            this.updateRegistration(FIELD_MEMBER, model.user_member);
            this.updateRegistration(FIELD_PAY_CHANNEL, model.user_pay_channel_name);
            this.updateRegistration(FIELD_POI, model.poi);
            this.updateRegistration(FIELD_POI_VISIBLE, model.isPoiVisible);
            this.updateRegistration(FIELD_CASH_TIMESTAMP, model.cash_timestamp);
            catelogName = model.catelogName.get();
            member = model.user_member.get();
            payChannel = model.user_pay_channel_name.get();
            poi = model.poi.get();
            poiVisible = model.isPoiVisible.get();
            // The day and the time of day both come from the one cash_timestamp value, formatted
            // with a day pattern and a time-of-day pattern.
            date = DateUtils.format(model.cash_timestamp.get(), "yyyy-MM-dd");
            time = DateUtils.format(model.cash_timestamp.get(), "HH:mm");
         }

         setText(this.categoryText, catelogName);
         setText(this.memberText, member);
         setText(this.payChannelText, payChannel);
         setText(this.poiText, poi);
         setText(this.dateText, date);
         setText(this.timeText, time);
         if(this.poiText != null) {
            // GONE rather than INVISIBLE, so the hidden place row takes up no space.
            this.poiText.setVisibility(poiVisible ? View.VISIBLE : View.GONE);
         }
      }

      // Listeners are attached once, on the full pass; they read the presenter when clicked.
      if((dirtyFlags & 8L) != 0L) {
         setClick(this.categoryIcon, this.mCallback1);
         setClick(this.memberText, this.mCallback2);
         setClick(this.payChannelText, this.mCallback3);
         setClick(this.reimburseText, this.mCallback4);
         setClick(this.poiText, this.mCallback5);
         setClick(this.saveView, this.mCallback6);
         setClick(this.pictureView, this.mCallback7);
         setClick(this.dateText, this.mCallback8);
         setClick(this.timeText, this.mCallback9);
         setClick(this.pictureText, this.mCallback10);
         // The amount of an opened bill is shown once, in the bill's currency (its ammount when
         // that is not the sheet's); later rebinds leave typed amounts alone.
         if(model != null && model.cash.get() != 0 && this.costText != null) {
            boolean own = UserSheetController.getInstance().getCurrency().equals(model.getCurrency());
            this.costText.setText(MoneyFormatter.formatMoney(own ? model.cash.get() : model.ammount.get()));
         }
      }
   }

   /**
    * Skips a missing view and otherwise lets TextViewBindingAdapter write the text.
    */
   private static void setText(TextView view, String text) {
      if(view != null) {
         TextViewBindingAdapter.setText(view, text);
      }
   }

   /**
    * Skips a missing view; the same listener objects are reused on every full pass.
    */
   private static void setClick(View view, View.OnClickListener listener) {
      if(view != null) {
         view.setOnClickListener(listener);
      }
   }

   /** Clicks do nothing while no presenter is set. */
   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
      // Reads the presenter once into a local for the whole dispatch.
      BillDetailPresenter2 presenter = this.presenter;
      if(presenter == null) {
         return;
      }

      // The source ids follow the constructor: 1 icon, 2 member, 3 pay channel, 4 reimbursement, 5
      // place, 6 save, 7 picture preview, 8 date, 9 time, 10 picture row; any other id does
      // nothing.
      switch(sourceId) {
      case 1:
         presenter.onCategoryClick();
         break;
      case 2:
         presenter.onMemberClick();
         break;
      case 3:
         presenter.onPayChannelClick();
         break;
      case 4:
         presenter.onReimburseClick();
         break;
      case 5:
         presenter.onPoiClick();
         break;
      case 6:
         presenter.onSaveClick();
         break;
      case 7:
         presenter.openPhotoPreview();
         break;
      case 8:
         presenter.onDateClick();
         break;
      case 9:
         presenter.onDetailTimeClick();
         break;
      case 10:
         presenter.onPictureClick();
         break;
      }
   }

   /** Only a root tagged "layout/bill_detail_content_0" is accepted. */
   public static BillDetailBinding bind(View view, DataBindingComponent bindingComponent) {
      // The literal is compared with equals, so a null tag or any other tag throws, with the tag
      // in the message.
      if(!"layout/bill_detail_content_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new BillDetailBinding(bindingComponent, view);
      }
   }
}
