/*
 * Connects a two-tab title bar to a BillEditPresenter. The constructor maps the root and three
 * views registered by id in sViewsWithIds, and creates callback listeners with ids 1 and 2. Its
 * invalidateAll causes the first executeBindings to attach those listeners. Each click comes back
 * through _internalCallbackOnClick, which reads whichever presenter is set at that moment.
 * mDirtyFlags, guarded by the instance lock, is the only state passed from the setters to
 * executeBindings.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter2.BillEditPresenter;

/**
 * Binds the expense/income title of the bill screen (layout layout_scroll_title_view): a click
 * on the expense tab (tv_cash) goes to the presenter's onFirstTabClick, one on the income tab
 * (tv_income) to onSecondTabClick, each with the clicked view.
 */
public class ScrollTitleBinding extends ViewDataBinding implements OnClickListener.Listener {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * This maps view ids to slots in the bindings array; slot 0 is always the root.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();

   private BillEditPresenter presenter;
   /** Bit 1 the presenter, 2 rebind everything. */
   private long mDirtyFlags = -1L;

   public final View title;
   public final TextView cashTab;
   public final TextView incomeTab;
   public final View scrollLine;
   private final View.OnClickListener mCallback1;
   private final View.OnClickListener mCallback2;

   static {
      // Because of these entries, mapBindings puts tv_cash in bindings[1], tv_income in [2] and
      // v_scroll in [3].
      sViewsWithIds.put(R.id.tv_cash, 1);
      sViewsWithIds.put(R.id.tv_income, 2);
      sViewsWithIds.put(R.id.v_scroll, 3);
   }

   public ScrollTitleBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.title = (View)bindings[0];
      this.title.setTag((Object)null);
      // Views found by id keep their tags; only the root's tag is cleared.
      this.cashTab = (TextView)bindings[1];
      this.incomeTab = (TextView)bindings[2];
      this.scrollLine = (View)bindings[3];
      this.setRootTag(root);
      this.mCallback1 = new OnClickListener(this, 1);
      this.mCallback2 = new OnClickListener(this, 2);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Setting 2 replaces any pending 1, which is harmless because bit 1 alone attaches
         // nothing.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // The value is read under the same lock that the setters and executeBindings use.
         return this.mDirtyFlags != 0L;
      }
   }

   /** Variable id 4 is the presenter. */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      if(variableId == 4) {
         // A value of another type fails the cast; null is accepted and makes clicks no-ops.
         this.setPresenter((BillEditPresenter)variable);
         return true;
      }

      return false;
   }

   public void setPresenter(BillEditPresenter presenter) {
      this.presenter = presenter;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      // This notifies observers that variable id 4 changed.
      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   public BillEditPresenter getPresenter() {
      return presenter;
   }

   /** Nothing is observed. */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The snapshot and reset happen together, so a setPresenter that runs during binding
         // marks the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      if((dirtyFlags & 2L) != 0L) {
         // The guards skip a tab the layout did not supply.
         if(this.cashTab != null) {
            this.cashTab.setOnClickListener(this.mCallback1);
         }

         if(this.incomeTab != null) {
            this.incomeTab.setOnClickListener(this.mCallback2);
         }
      }
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
      // The local copy protects the null check against a concurrent setPresenter.
      BillEditPresenter presenter = this.presenter;
      if(presenter == null) {
         return;
      }

      // sourceId 1 comes from mCallback1 on cashTab and 2 from mCallback2 on incomeTab; any other
      // id is ignored.
      if(sourceId == 1) {
         presenter.onFirstTabClick(callbackArg);
      } else if(sourceId == 2) {
         presenter.onSecondTabClick(callbackArg);
      }
   }

   /** Only a root tagged "layout/layout_scroll_title_view_0" is accepted. */
   public static ScrollTitleBinding bind(View view, DataBindingComponent bindingComponent) {
      if(!"layout/layout_scroll_title_view_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new ScrollTitleBinding(bindingComponent, view);
      }
   }
}
