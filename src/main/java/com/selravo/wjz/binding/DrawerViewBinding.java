/*
 * Binds the navigation drawer view to two objects: a DrawerPresenter, whose observable fields
 * supply prompt texts, the user name and the visibility of two item layouts, and a
 * MainViewPresenter, which receives every click. Setters and observable-change callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the instance lock, re-reads only the fields whose bits are set, and writes the values into
 * the views. Each observable is registered again on every read, so swapping the DrawerPresenter
 * moves listening to the new object's fields. Clicks arrive through twelve numbered listener
 * objects and are routed by number to presenter methods.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.DrawerPresenter;
import com.selravo.wjz.mvp.presenter2.MainViewPresenter;
import com.selravo.wjz.ui.tint.TintRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the numbered-click listener interface so that all twelve click sources come back to a
 * single method, _internalCallbackOnClick, with their id.
 */
public class DrawerViewBinding extends ViewDataBinding implements OnClickListener.Listener {

   /**
    * Null because no included layouts are passed to mapBindings.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;

   /**
    * Maps view ids to binding slots 23 to 38, for views that are located by id rather than by a
    * binding tag.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Set through setViewModel and observed as registration slot 0; when it is null, every bound
    * text becomes null and both optional layouts are hidden.
    */
   private DrawerPresenter drawerPresenter;
   /**
    * Read only at click time, so it never needs to be registered as an observable.
    */
   private MainViewPresenter presenter;
   /**
    * Bit layout: 1 is the DrawerPresenter, 2 to 1024 are its observables in slot order (2 query
    * prompt, 4 bank card, 8 sheet, 16 unite visibility, 32 remind, 64 statistics prompt, 128 unite
    * prompt, 256 user name, 512 statistics visibility, 1024 finance), 2048 is the
    * MainViewPresenter and 4096 means rebind everything. The starting value of -1 is replaced by
    * 4096 when the constructor calls invalidateAll.
    */
   private long mDirtyFlags = -1L;

   public final CircleImageView avatarImage;
   public final RelativeLayout feedbackLayout;
   public final FrameLayout syncItem;
   public final FrameLayout scanItem;
   public final FrameLayout noticeItem;
   public final FrameLayout settingItem;
   public final ImageView accountIcon;
   public final ImageView scanIcon;
   public final ImageView syncIcon;
   public final NavigationView navigationView;
   public final TextView profileAccountText;
   public final TextView userNameText;
   public final RadioButton bankCardRadio;
   public final RadioButton userSheetRadio;
   public final RadioButton financeServiceRadio;
   public final RadioButton billAlertRadio;
   public final RadioButton billStatRadio;
   public final RadioButton billUnionRadio;
   public final RadioButton billAddRadio;
   public final RadioGroup drawerItemsGroup;
   public final FrameLayout bankCardLayout;
   public final FrameLayout billAlertLayout;
   public final FrameLayout statisticsLayout;
   public final FrameLayout uniteLayout;
   public final FrameLayout financeLayout;
   public final RelativeLayout userSheetLayout;
   public final RecyclerView sheetsList;
   public final TintRelativeLayout skinLayoutBg;
   public final ScrollView itemScroll;
   public final TextView bankCardPromptText;
   public final TextView sheetPromptText;
   public final TextView remindPromptText;
   public final TextView statisticsPromptText;
   public final TextView unitePromptText;
   public final TextView queryPromptText;
   public final TextView financePromptText;
   public final View noticePointView;
   public final View scanPointView;
   public final View settingPointView;
   /**
    * Twelve listeners are created once in the constructor, each carrying the id that selects its
    * presenter call.
    */
   private final View.OnClickListener mCallback11;
   private final View.OnClickListener mCallback12;
   private final View.OnClickListener mCallback5;
   private final View.OnClickListener mCallback9;
   private final View.OnClickListener mCallback4;
   private final View.OnClickListener mCallback10;
   private final View.OnClickListener mCallback3;
   private final View.OnClickListener mCallback7;
   private final View.OnClickListener mCallback2;
   private final View.OnClickListener mCallback8;
   private final View.OnClickListener mCallback1;
   private final View.OnClickListener mCallback6;

   static {
      // Slots 23 and above, up to the array size 39 passed to mapBindings, are filled by id lookup
      // through this table.
      sViewsWithIds.put(R.id.skin_layout_bg_id, 23);
      sViewsWithIds.put(R.id.profile_account, 24);
      sViewsWithIds.put(R.id.v_setting_point, 25);
      sViewsWithIds.put(R.id.imageView2, 26);
      sViewsWithIds.put(R.id.iv_scan, 27);
      sViewsWithIds.put(R.id.v_scan_point, 28);
      sViewsWithIds.put(R.id.v_notice_point, 29);
      sViewsWithIds.put(R.id.iv_sync, 30);
      sViewsWithIds.put(R.id.sl_item, 31);
      sViewsWithIds.put(R.id.rlv_sheets, 32);
      sViewsWithIds.put(R.id.rg_drawer_items, 33);
      sViewsWithIds.put(R.id.rl_user_sheet, 34);
      sViewsWithIds.put(R.id.rl_finance, 35);
      sViewsWithIds.put(R.id.rl_bill_alert, 36);
      sViewsWithIds.put(R.id.rl_bank_card, 37);
      sViewsWithIds.put(R.id.fl_feedback, 38);
   }

   public DrawerViewBinding(DataBindingComponent bindingComponent, View root) {
      // The 11 is the number of observable registration slots, 0 for the DrawerPresenter and 1 to
      // 10 for its fields, matching the cases in onFieldChange.
      super(bindingComponent, root, 11);
      // Fills a 39-slot array indexed by binding slot. The casts below assume the layout puts
      // exactly these view types in these slots; any other type throws ClassCastException here.
      Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
      this.avatarImage = (CircleImageView)bindings[1];
      // The lookup tag is cleared once the view is held in a field.
      this.avatarImage.setTag((Object)null);
      this.feedbackLayout = (RelativeLayout)bindings[38];
      this.syncItem = (FrameLayout)bindings[5];
      this.syncItem.setTag((Object)null);
      this.scanItem = (FrameLayout)bindings[4];
      this.scanItem.setTag((Object)null);
      this.noticeItem = (FrameLayout)bindings[3];
      this.noticeItem.setTag((Object)null);
      this.settingItem = (FrameLayout)bindings[6];
      this.settingItem.setTag((Object)null);
      this.accountIcon = (ImageView)bindings[26];
      this.scanIcon = (ImageView)bindings[27];
      this.syncIcon = (ImageView)bindings[30];
      this.navigationView = (NavigationView)bindings[0];
      this.navigationView.setTag((Object)null);
      this.profileAccountText = (TextView)bindings[24];
      this.userNameText = (TextView)bindings[2];
      this.userNameText.setTag((Object)null);
      this.bankCardRadio = (RadioButton)bindings[19];
      // Radio buttons routed to onNavItemClick receive a string tag instead of null. The clicked
      // view is passed to the presenter, so this tag travels with the click.
      this.bankCardRadio.setTag("bank_card");
      this.userSheetRadio = (RadioButton)bindings[22];
      this.userSheetRadio.setTag((Object)null);
      this.financeServiceRadio = (RadioButton)bindings[15];
      this.financeServiceRadio.setTag("finance_service");
      this.billAlertRadio = (RadioButton)bindings[18];
      this.billAlertRadio.setTag("bill_alert");
      this.billStatRadio = (RadioButton)bindings[11];
      this.billStatRadio.setTag("bill_stat");
      this.billUnionRadio = (RadioButton)bindings[14];
      this.billUnionRadio.setTag("bill_union");
      this.billAddRadio = (RadioButton)bindings[7];
      this.billAddRadio.setTag("bill_add");
      this.drawerItemsGroup = (RadioGroup)bindings[33];
      this.bankCardLayout = (FrameLayout)bindings[37];
      this.billAlertLayout = (FrameLayout)bindings[36];
      this.statisticsLayout = (FrameLayout)bindings[9];
      this.statisticsLayout.setTag((Object)null);
      this.uniteLayout = (FrameLayout)bindings[12];
      this.uniteLayout.setTag((Object)null);
      this.financeLayout = (FrameLayout)bindings[35];
      this.userSheetLayout = (RelativeLayout)bindings[34];
      this.sheetsList = (RecyclerView)bindings[32];
      this.skinLayoutBg = (TintRelativeLayout)bindings[23];
      this.itemScroll = (ScrollView)bindings[31];
      this.bankCardPromptText = (TextView)bindings[20];
      this.bankCardPromptText.setTag((Object)null);
      this.sheetPromptText = (TextView)bindings[8];
      this.sheetPromptText.setTag((Object)null);
      this.remindPromptText = (TextView)bindings[17];
      this.remindPromptText.setTag((Object)null);
      this.statisticsPromptText = (TextView)bindings[10];
      this.statisticsPromptText.setTag((Object)null);
      this.unitePromptText = (TextView)bindings[13];
      this.unitePromptText.setTag((Object)null);
      this.queryPromptText = (TextView)bindings[21];
      this.queryPromptText.setTag((Object)null);
      this.financePromptText = (TextView)bindings[16];
      this.financePromptText.setTag((Object)null);
      this.noticePointView = (View)bindings[29];
      this.scanPointView = (View)bindings[28];
      this.settingPointView = (View)bindings[25];
      // Stores this binding on the root view so it can be found again from that view.
      this.setRootTag(root);
      // Each id here must match a case in _internalCallbackOnClick. Ids 1 to 5 serve the header
      // items and ids 6 to 12 the radio buttons.
      this.mCallback11 = new OnClickListener(this, 11);
      this.mCallback12 = new OnClickListener(this, 12);
      this.mCallback5 = new OnClickListener(this, 5);
      this.mCallback9 = new OnClickListener(this, 9);
      this.mCallback4 = new OnClickListener(this, 4);
      this.mCallback10 = new OnClickListener(this, 10);
      this.mCallback3 = new OnClickListener(this, 3);
      this.mCallback7 = new OnClickListener(this, 7);
      this.mCallback2 = new OnClickListener(this, 2);
      this.mCallback8 = new OnClickListener(this, 8);
      this.mCallback1 = new OnClickListener(this, 1);
      this.mCallback6 = new OnClickListener(this, 6);
      // Schedules the first pass, which sees only bit 4096, so it attaches every listener and
      // writes every text and visibility.
      this.invalidateAll();
   }

   /**
    * Forces a complete rebind on the next pass, including listener attachment.
    */
   public void invalidateAll() {
      synchronized(this) {
         // Plain assignment rather than OR drops any earlier bits, which costs nothing because
         // 4096 alone passes every read and write mask.
         this.mDirtyFlags = 4096L;
      }

      this.requestRebind();
   }

   /**
    * True from construction until a pass clears the flags, and true again after any setter call or
    * observable change.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   /**
    * Variable id 2 sets the DrawerPresenter and id 4 the MainViewPresenter. Any other id returns
    * false and changes nothing. A value of the wrong type throws ClassCastException at the cast.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      switch(variableId) {
      case 2:
         this.setViewModel((DrawerPresenter)variable);
         break;
      case 4:
         this.setPresenter((MainViewPresenter)variable);
         break;
      default:
         variableSet = false;
      }

      return variableSet;
   }

   /**
    * updateRegistration(0, ...) first moves object-level listening to the new DrawerPresenter. Bit
    * 1 then makes every observable section of executeBindings read and register the new object's
    * fields.
    */
   public void setViewModel(DrawerPresenter viewModel) {
      this.updateRegistration(0, viewModel);
      this.drawerPresenter = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      // Tells listeners on this binding that variable 2 changed, before the rebind runs.
      this.notifyPropertyChanged(2);
      super.requestRebind();
   }

   /**
    * Sets only bit 2048, which no view write depends on. Clicks already use the new presenter
    * because they read the field directly.
    */
   public void setPresenter(MainViewPresenter presenter) {
      this.presenter = presenter;
      synchronized(this) {
         this.mDirtyFlags |= 2048L;
      }

      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   /**
    * Routes a change from registration slot localFieldId to the handler that sets that slot's
    * dirty bit. A true result lets the base class schedule a rebind; unknown slots return false.
    */
   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean result;
      switch(localFieldId) {
      case 0:
         result = this.onChangeViewModel((DrawerPresenter)object, fieldId);
         break;
      case 1:
         result = this.onChangeDrawerQueryPrompt((ObservableField)object, fieldId);
         break;
      case 2:
         result = this.onChangeDrawerBankCardPrompt((ObservableField)object, fieldId);
         break;
      case 3:
         result = this.onChangeDrawerSheetPrompt((ObservableField)object, fieldId);
         break;
      case 4:
         result = this.onChangeDrawerUniteVisible((ObservableBoolean)object, fieldId);
         break;
      case 5:
         result = this.onChangeDrawerRemindPrompt((ObservableField)object, fieldId);
         break;
      case 6:
         result = this.onChangeDrawerStatisticsPrompt((ObservableField)object, fieldId);
         break;
      case 7:
         result = this.onChangeDrawerUnitePrompt((ObservableField)object, fieldId);
         break;
      case 8:
         result = this.onChangeDrawerUserName((ObservableField)object, fieldId);
         break;
      case 9:
         result = this.onChangeDrawerStatisticsVisible((ObservableBoolean)object, fieldId);
         break;
      case 10:
         result = this.onChangeDrawerFinancePrompt((ObservableField)object, fieldId);
         break;
      default:
         result = false;
      }

      return result;
   }

   /**
    * Only fieldId 0 counts; changes reported under any other property id of the DrawerPresenter
    * return false and schedule nothing. Bit 1 then refreshes every observable-driven view.
    */
   private boolean onChangeViewModel(DrawerPresenter viewModel, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   /**
    * Each observable handler below follows this pattern: fieldId 0 sets the field's own bit, here
    * 2, so that only its view is rewritten unless bit 1 or 4096 is also pending.
    */
   private boolean onChangeDrawerQueryPrompt(ObservableField<String> drawerQueryPrompt, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeDrawerBankCardPrompt(ObservableField<String> drawerBankCardPrompt, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 4L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeDrawerSheetPrompt(ObservableField<String> drawerSheetPrompt, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 8L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   /**
    * Bit 16 makes executeBindings recompute and apply uniteLayout's visibility.
    */
   private boolean onChangeDrawerUniteVisible(ObservableBoolean drawerUniteVisible, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 16L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeDrawerRemindPrompt(ObservableField<String> drawerRemindPrompt, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 32L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeDrawerStatisticsPrompt(ObservableField<String> drawerStatisticsPrompt, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 64L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeDrawerUnitePrompt(ObservableField<String> drawerUnitePrompt, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 128L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeDrawerUserName(ObservableField<String> drawerUserName, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 256L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   /**
    * Bit 512 drives statisticsLayout's visibility in the same way that bit 16 drives uniteLayout.
    */
   private boolean onChangeDrawerStatisticsVisible(ObservableBoolean drawerStatisticsVisible, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 512L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeDrawerFinancePrompt(ObservableField<String> drawerFinancePrompt, int fieldId) {
      boolean changed;
      switch(fieldId) {
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 1024L;
         }

         changed = true;
         break;
      default:
         changed = false;
      }

      return changed;
   }

   /**
    * Works in two phases. It first reads values for the dirty bits, then applies them in blocks
    * guarded by the same masks, so a view is written only when its value was just computed.
    */
   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Taking and clearing the flags under the lock the setters use means a change arriving
         // during this pass sets fresh bits and schedules another pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      DrawerPresenter viewModel = this.drawerPresenter;
      String drawerQueryPromptGet = null;
      MainViewPresenter presenter = this.presenter;
      ObservableField<String> drawerQueryPrompt = null;
      String drawerBankCardPromptGet = null;
      String drawerSheetPromptGet = null;
      int viewModelDrawerUniteVisibleViewVISIBLEViewGONE;
      String drawerStatisticsPromptGet;
      int viewModelDrawerStatisticsVisibleViewVISIBLEViewGONE;
      String drawerFinancePromptGet;
      String drawerRemindPromptGet;
      String drawerUserNameGet;
      String drawerUnitePromptGet;
      // 6143 is every bit from 1 to 4096 except 2048, so a pass caused only by setPresenter skips
      // all reads and, since no later mask contains 2048, writes no view.
      if((6143L & dirtyFlags) != 0L) {
         // 4099 is 4096 + 2 + 1. The query prompt is therefore re-read on a full rebind, on a new
         // DrawerPresenter, or when that field alone changes. Each section below uses the same
         // 4096 + own bit + 1 pattern.
         if((4099L & dirtyFlags) != 0L) {
            if(viewModel != null) {
               drawerQueryPrompt = viewModel.drawerQueryPrompt;
            }

            // Registering on every read keeps slot 1 attached to the current DrawerPresenter's
            // field. With no view model the slot receives null and the text becomes null.
            this.updateRegistration(1, drawerQueryPrompt);
            if(drawerQueryPrompt != null) {
               drawerQueryPromptGet = drawerQueryPrompt.get();
            }
         }

         if((4101L & dirtyFlags) != 0L) {
            ObservableField<String> drawerBankCardPrompt;
            if(viewModel != null) {
               drawerBankCardPrompt = viewModel.drawerBankCardPrompt;
            } else {
               drawerBankCardPrompt = null;
            }

            this.updateRegistration(2, drawerBankCardPrompt);
            if(drawerBankCardPrompt != null) {
               drawerBankCardPromptGet = drawerBankCardPrompt.get();
            }
         }

         if((4105L & dirtyFlags) != 0L) {
            ObservableField<String> drawerSheetPrompt;
            if(viewModel != null) {
               drawerSheetPrompt = viewModel.drawerSheetPrompt;
            } else {
               drawerSheetPrompt = null;
            }

            this.updateRegistration(3, drawerSheetPrompt);
            if(drawerSheetPrompt != null) {
               drawerSheetPromptGet = drawerSheetPrompt.get();
            }
         }

         // A false value or a missing DrawerPresenter or field gives 8, hiding uniteLayout; only a
         // true value gives 0 and shows it.
         if((4113L & dirtyFlags) != 0L) {
            ObservableBoolean drawerUniteVisible;
            if(viewModel != null) {
               drawerUniteVisible = viewModel.isDrawerUniteVisible;
            } else {
               drawerUniteVisible = null;
            }

            this.updateRegistration(4, drawerUniteVisible);
            boolean drawerUniteVisibleGet;
            if(drawerUniteVisible != null) {
               drawerUniteVisibleGet = drawerUniteVisible.get();
            } else {
               drawerUniteVisibleGet = false;
            }

            if((4113L & dirtyFlags) != 0L) {
               if(drawerUniteVisibleGet) {
                  dirtyFlags |= 65536L;
               } else {
                  dirtyFlags |= 32768L;
               }
            }

            // 0 is View.VISIBLE, 8 is View.GONE
            viewModelDrawerUniteVisibleViewVISIBLEViewGONE = drawerUniteVisibleGet?0:8;
         } else {
            // This default never reaches the view, because the setVisibility call below is guarded
            // by the same 4113 mask that just failed.
            viewModelDrawerUniteVisibleViewVISIBLEViewGONE = 0;
         }

         if((4129L & dirtyFlags) != 0L) {
            ObservableField<String> drawerRemindPrompt;
            if(viewModel != null) {
               drawerRemindPrompt = viewModel.drawerRemindPrompt;
            } else {
               drawerRemindPrompt = null;
            }

            this.updateRegistration(5, drawerRemindPrompt);
            if(drawerRemindPrompt != null) {
               drawerRemindPromptGet = drawerRemindPrompt.get();
            } else {
               drawerRemindPromptGet = null;
            }
         } else {
            drawerRemindPromptGet = null;
         }

         if((4161L & dirtyFlags) != 0L) {
            ObservableField<String> drawerStatisticsPrompt;
            if(viewModel != null) {
               drawerStatisticsPrompt = viewModel.drawerStatisticsPrompt;
            } else {
               drawerStatisticsPrompt = null;
            }

            this.updateRegistration(6, drawerStatisticsPrompt);
            if(drawerStatisticsPrompt != null) {
               drawerStatisticsPromptGet = drawerStatisticsPrompt.get();
            } else {
               drawerStatisticsPromptGet = null;
            }
         } else {
            drawerStatisticsPromptGet = null;
         }

         if((4225L & dirtyFlags) != 0L) {
            ObservableField<String> drawerUnitePrompt;
            if(viewModel != null) {
               drawerUnitePrompt = viewModel.drawerUnitePrompt;
            } else {
               drawerUnitePrompt = null;
            }

            this.updateRegistration(7, drawerUnitePrompt);
            if(drawerUnitePrompt != null) {
               drawerUnitePromptGet = drawerUnitePrompt.get();
            } else {
               drawerUnitePromptGet = null;
            }
         } else {
            drawerUnitePromptGet = null;
         }

         if((4353L & dirtyFlags) != 0L) {
            ObservableField<String> drawerUserName;
            if(viewModel != null) {
               drawerUserName = viewModel.drawerUserName;
            } else {
               drawerUserName = null;
            }

            this.updateRegistration(8, drawerUserName);
            if(drawerUserName != null) {
               drawerUserNameGet = drawerUserName.get();
            } else {
               drawerUserNameGet = null;
            }
         } else {
            drawerUserNameGet = null;
         }

         // 4609 is 4096 + 512 + 1. A null DrawerPresenter or field again counts as false, so
         // statisticsLayout is hidden.
         if((4609L & dirtyFlags) != 0L) {
            ObservableBoolean drawerStatisticsVisible;
            if(viewModel != null) {
               drawerStatisticsVisible = viewModel.isDrawerStatisticsVisible;
            } else {
               drawerStatisticsVisible = null;
            }

            this.updateRegistration(9, drawerStatisticsVisible);
            boolean drawerStatisticsVisibleGet;
            if(drawerStatisticsVisible != null) {
               drawerStatisticsVisibleGet = drawerStatisticsVisible.get();
            } else {
               drawerStatisticsVisibleGet = false;
            }

            if((4609L & dirtyFlags) != 0L) {
               if(drawerStatisticsVisibleGet) {
                  dirtyFlags |= 16384L;
               } else {
                  dirtyFlags |= 8192L;
               }
            }

            viewModelDrawerStatisticsVisibleViewVISIBLEViewGONE = drawerStatisticsVisibleGet?0:8;
         } else {
            viewModelDrawerStatisticsVisibleViewVISIBLEViewGONE = 0;
         }

         if((5121L & dirtyFlags) != 0L) {
            ObservableField<String> drawerFinancePrompt;
            if(viewModel != null) {
               drawerFinancePrompt = viewModel.drawerFinancePrompt;
            } else {
               drawerFinancePrompt = null;
            }

            this.updateRegistration(10, drawerFinancePrompt);
            if(drawerFinancePrompt != null) {
               drawerFinancePromptGet = drawerFinancePrompt.get();
            } else {
               drawerFinancePromptGet = null;
            }
         } else {
            drawerFinancePromptGet = null;
         }
      } else {
         // No bit that any write depends on is set here. These values only satisfy definite
         // assignment, because every guarded block below fails in this state.
         drawerUserNameGet = null;
         drawerUnitePromptGet = null;
         drawerSheetPromptGet = null;
         viewModelDrawerUniteVisibleViewVISIBLEViewGONE = 0;
         viewModelDrawerStatisticsVisibleViewVISIBLEViewGONE = 0;
         drawerStatisticsPromptGet = null;
         drawerBankCardPromptGet = null;
         drawerRemindPromptGet = null;
         drawerQueryPromptGet = null;
         drawerFinancePromptGet = null;
      }

      // Only a full invalidation attaches listeners. The listener objects are final, so a change
      // of presenter needs no reattachment.
      if((4096L & dirtyFlags) != 0L) {
         // Listener ids map to presenter calls in _internalCallbackOnClick: avatar 1, noticeItem
         // 2, scanItem 3, syncItem 4, settingItem 5, and the radios 6 to 12.
         this.avatarImage.setOnClickListener(this.mCallback1);
         this.syncItem.setOnClickListener(this.mCallback4);
         this.scanItem.setOnClickListener(this.mCallback3);
         this.noticeItem.setOnClickListener(this.mCallback2);
         this.settingItem.setOnClickListener(this.mCallback5);
         this.bankCardRadio.setOnClickListener(this.mCallback11);
         this.userSheetRadio.setOnClickListener(this.mCallback12);
         this.financeServiceRadio.setOnClickListener(this.mCallback9);
         this.billAlertRadio.setOnClickListener(this.mCallback10);
         this.billStatRadio.setOnClickListener(this.mCallback7);
         this.billUnionRadio.setOnClickListener(this.mCallback8);
         this.billAddRadio.setOnClickListener(this.mCallback6);
      }

      // With a null DrawerPresenter this writes null, clearing the name.
      if((4353L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.userNameText, drawerUserNameGet);
      }

      if((4609L & dirtyFlags) != 0L) {
         // The value is 0 or 8 as computed in the 4609 section, which ran because this block
         // shares its mask.
         this.statisticsLayout.setVisibility(viewModelDrawerStatisticsVisibleViewVISIBLEViewGONE);
      }

      if((4113L & dirtyFlags) != 0L) {
         this.uniteLayout.setVisibility(viewModelDrawerUniteVisibleViewVISIBLEViewGONE);
      }

      if((4101L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.bankCardPromptText, drawerBankCardPromptGet);
      }

      if((4105L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.sheetPromptText, drawerSheetPromptGet);
      }

      if((4129L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.remindPromptText, drawerRemindPromptGet);
      }

      if((4161L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.statisticsPromptText, drawerStatisticsPromptGet);
      }

      if((4225L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.unitePromptText, drawerUnitePromptGet);
      }

      if((4099L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.queryPromptText, drawerQueryPromptGet);
      }

      if((5121L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.financePromptText, drawerFinancePromptGet);
      }
   }

   /**
    * Called with the id given to the listener in the constructor. The presenter is read at click
    * time, so a click made while it is null does nothing and is not queued.
    */
   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
      switch(sourceId) {
      case 1:
         // Id 1 comes from avatarImage.
         MainViewPresenter presenterView = this.presenter;
         boolean viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onAccountSettingClick();
         }
         break;
      // Id 2 comes from noticeItem and calls onSettingClick.
      case 2:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onSettingClick();
         }
         break;
      // Id 3 comes from scanItem.
      case 3:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onCaptureClick();
         }
         break;
      // Id 4 comes from syncItem and calls onNoticeClick.
      case 4:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onNoticeClick();
         }
         break;
      // Id 5 comes from settingItem and calls onRefreshClick.
      case 5:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onRefreshClick();
         }
         break;
      // Ids 6 to 11 come from the six tagged radio buttons (billAdd, billStat, billUnion,
      // financeService, billAlert, bankCard). All of them call onNavItemClick with the clicked
      // view, which carries the string tag set in the constructor.
      case 6:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onNavItemClick(callbackArg);
         }
         break;
      case 7:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onNavItemClick(callbackArg);
         }
         break;
      case 8:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onNavItemClick(callbackArg);
         }
         break;
      case 9:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onNavItemClick(callbackArg);
         }
         break;
      case 10:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onNavItemClick(callbackArg);
         }
         break;
      case 11:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onNavItemClick(callbackArg);
         }
         break;
      // Id 12 comes from userSheetRadio, the only untagged radio, and calls onFeedbackClick
      // instead of onNavItemClick.
      case 12:
         presenterView = this.presenter;
         viewModelNotNull = false;
         if(presenterView != null) {
            viewModelNotNull = true;
         }

         if(viewModelNotNull) {
            presenterView.onFeedbackClick();
         }
      }
   }

   /**
    * Accepts only a root whose tag equals this layout tag. Any other view, including one with a
    * null tag, throws RuntimeException naming the tag it found.
    */
   public static DrawerViewBinding bind(View view, DataBindingComponent bindingComponent) {
      if(!"layout/drawer_view_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new DrawerViewBinding(bindingComponent, view);
      }
   }
}
