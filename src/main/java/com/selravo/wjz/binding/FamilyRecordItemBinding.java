/*
 * Binds one list item view to a VUserSheetShare, showing that object's nickname in nickText, while
 * the avatar, unbind text and container are only exposed as fields. setUserSheetShare marks bit 1
 * and requests a rebind; executeBindings writes the nickname when bit 1 or the full-invalidate bit
 * 2 is set.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.ui.tint.TintTextView;

public class FamilyRecordItemBinding extends ViewDataBinding {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;

   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * When null, the next pass clears the nickname text.
    */
   private VUserSheetShare userSheetShare;
   /**
    * Bit 1 marks a new VUserSheetShare and bit 2 a full invalidation; the starting value of -1 is
    * replaced by 2 in the constructor.
    */
   private long mDirtyFlags = -1L;

   public final ImageView avatarImage;
   public final RelativeLayout container;
   public final TextView nickText;
   public final TintTextView unbindText;

   static {
      // avatarImage and unbindText are located by id into slots 2 and 3 and never receive bound
      // values.
      sViewsWithIds.put(R.id.iv_avator, 2);
      sViewsWithIds.put(R.id.tv_unbind, 3);
   }

   public FamilyRecordItemBinding(DataBindingComponent bindingComponent, View root) {
      // Zero observable slots means nothing is ever registered, which is why onFieldChange always
      // returns false.
      super(bindingComponent, root, 0);
      Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.avatarImage = (ImageView)bindings[2];
      this.container = (RelativeLayout)bindings[0];
      this.container.setTag((Object)null);
      this.nickText = (TextView)bindings[1];
      this.nickText.setTag((Object)null);
      this.unbindText = (TintTextView)bindings[3];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   /**
    * Only variable id 7 is accepted; other ids return false, and a wrong type throws
    * ClassCastException.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      switch(variableId) {
      case 7:
         this.setUserSheetShare((VUserSheetShare)variable);
         break;
      default:
         variableSet = false;
      }

      return variableSet;
   }

   /**
    * The object itself is not observed, so later changes inside it reach the view only after this
    * setter or invalidateAll is called again.
    */
   public void setUserSheetShare(VUserSheetShare userSheetShare) {
      this.userSheetShare = userSheetShare;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(7);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * Mask 3 covers both bits. For example, setUserSheetShare(null) sets bit 1, leaves the nickname
    * null, and the next pass clears nickText.
    */
   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      String userSheetShareUser_nick = null;
      VUserSheetShare userSheetShare = this.userSheetShare;
      if((dirtyFlags & 3L) != 0L && userSheetShare != null) {
         userSheetShareUser_nick = userSheetShare.getUser_nick();
      }

      if((dirtyFlags & 3L) != 0L) {
         TextViewBindingAdapter.setText(this.nickText, userSheetShareUser_nick);
      }
   }

   /**
    * Throws RuntimeException unless the view's tag equals this layout tag, which includes the case
    * of a null tag.
    */
   public static FamilyRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
      if(!"layout/item_family_record_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new FamilyRecordItemBinding(bindingComponent, view);
      }
   }
}
