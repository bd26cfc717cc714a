/*
 * Keeps a catalog cell's label in step with a VUserSheetCatelog. setCatelog raises bit 1 and a
 * change of the catalog's name raises bit 2, and each is followed by a rebind. executeBindings
 * takes and clears the flags, registers the name again in slot 0, and writes it to bottomText. The
 * image view is mapped but never written here.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheetCatelog;

/**
 * Binds one catalog cell of the bill screen's catalog grid (layout layout_top_image_bottom_text):
 * the catalog name under its icon. The icon (iv_top_image) is set by the grid's adapter.
 */
public class LayoutTopImageBottomTextBinding extends ViewDataBinding {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps iv_top_image and tv_text to indices 1 and 2 in the array from mapBindings.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();

   private VUserSheetCatelog catelog;
   /** Bit 1 the catalog, 2 a field changed, 4 rebind everything. */
   private long mDirtyFlags = -1L;

   public final View cell;
   public final ImageView topImage;
   public final TextView bottomText;

   static {
      sViewsWithIds.put(R.id.iv_top_image, 1);
      sViewsWithIds.put(R.id.tv_text, 2);
   }

   public LayoutTopImageBottomTextBinding(DataBindingComponent bindingComponent, View root) {
      // Reserves 2 observable slots; executeBindings uses slot 0.
      super(bindingComponent, root, 2);
      Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.cell = (View)bindings[0];
      // Clears the layout tag that bind checked; setRootTag then links this binding to the root.
      this.cell.setTag((Object)null);
      this.topImage = (ImageView)bindings[1];
      this.bottomText = (TextView)bindings[2];
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Bit 4 lies inside mask 7, so a full pass rewrites the label.
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   /** Variable id 7 is the catalog (the grid adapter sets it by id). */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      if(variableId == 7) {
         this.setCatelog((VUserSheetCatelog)variable);
         return true;
      }

      return false;
   }

   public void setCatelog(VUserSheetCatelog catelog) {
      this.catelog = catelog;
      synchronized(this) {
         // Bit 1 lies inside mask 7, so a new catalog is written on the next pass.
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(7);
      super.requestRebind();
   }

   public VUserSheetCatelog getCatelog() {
      return catelog;
   }

   /** A renamed catalog rebinds the text. */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      return true;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      VUserSheetCatelog catelog = this.catelog;
      // 7 is bits 1, 2 and 4, so any pending bit rewrites the label; for example, a rename sets 2,
      // and 2 & 7 = 2.
      if((dirtyFlags & 7L) != 0L) {
         String name = null;
         // With no catalog the label is set to null, and slot 0 keeps whatever it was registered
         // to before.
         if(catelog != null) {
            this.updateRegistration(0, catelog.name);
            name = catelog.name.get();
         }

         if(this.bottomText != null) {
            TextViewBindingAdapter.setText(this.bottomText, name);
         }
      }
   }

   /** Only a root tagged "layout/layout_top_image_bottom_text_0" is accepted. */
   public static LayoutTopImageBottomTextBinding bind(View view, DataBindingComponent bindingComponent) {
      // A null tag or any other tag throws, with the tag in the message.
      if(!"layout/layout_top_image_bottom_text_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new LayoutTopImageBottomTextBinding(bindingComponent, view);
      }
   }
}
