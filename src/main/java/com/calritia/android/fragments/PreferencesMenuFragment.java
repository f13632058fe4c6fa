package com.calritia.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.calritia.android.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.mobile.shared.viewmodels.PreferencesViewModel;
import app.mobile.shared.menu.SettingsMenuItem;
import app.common.core.ui.LoadingIndicator;
import app.mobile.shared.adapters.SettingsMenuAdapter;

import stringguard.runtime.StringLookup;

public final class PreferencesMenuFragment extends Fragment {
   
   
   private View mView;
   private String mMenuTitle;
   private ArrayList<SettingsMenuItem> itemHolderList = new ArrayList<>();

   private PreferencesViewModel viewModel;
   
   private static final int SETTINGS_LANGUAGE_INDEX = 0;
   private static final int SETTINGS_DELETE_ACCOUNT = 1;
   public static final Companion Companion = new Companion(null);
   private static final String TAG = StringLookup.get("18102");

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Function0 ownerProducer = new PreferencesMenuFragment$onCreate$$inlined$viewModels$default$1(PreferencesMenuFragment.this);
      viewModel = (PreferencesViewModel) FragmentViewModelLazyKt.createViewModelLazy(
          PreferencesMenuFragment.this,
          Reflection.q9d474f06(PreferencesViewModel.class),
          new PreferencesMenuFragment$onCreate$$inlined$viewModels$default$2(ownerProducer),
          null).getValue();
    }

   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

      Intrinsics.o5b4120ca(inflater, StringLookup.get("18111"));
      
      //init layout
      mView = inflater.inflate(R.layout.secondary_menu, container, false);
      //initialize variables
      final ListView lv = (ListView) mView.findViewById(R.id.secondary_menu_listview);
      final TextView titleView = (TextView) mView.findViewById(R.id.secondary_menu_title);

      ImageButton backButton = (ImageButton) mView.findViewById(R.id.back_arrow_button);
      backButton.setOnClickListener(new android.view.View.OnClickListener() {
          public final void onClick(View it) {
              
               Intrinsics.o5b4120ca(PreferencesMenuFragment.this, StringLookup.get("18103"));
                PreferencesMenuFragment.this.getParentFragmentManager().popBackStack();
            }
      });

      
      titleView.setText((CharSequence) this.mMenuTitle);
      Context context = this.requireContext();
      Intrinsics.y25280237(context, StringLookup.get("18115"));

      ListAdapter adapter = (ListAdapter) (new SettingsMenuAdapter(context, R.id.bottom_menu_item_text, (List) this.itemHolderList));
      lv.setAdapter(adapter);
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public final void onItemClick(AdapterView parent, View view, int position, long id) {
          Intrinsics.o5b4120ca(PreferencesMenuFragment.this, StringLookup.get("18104"));
            Object item = parent.getItemAtPosition(position);
            Objects.requireNonNull(item, StringLookup.get("18105"));
            SettingsMenuItem menuItem = (SettingsMenuItem)item;
            
            switch (position) {
            case PreferencesMenuFragment.SETTINGS_LANGUAGE_INDEX :
                LanguageMenuFragment languageMenuFragment = new LanguageMenuFragment();
                String languageLabel = PreferencesMenuFragment.this.getString(R.string.language);
                Intrinsics.y25280237(languageLabel, StringLookup.get("18108"));

                Locale locale = Locale.getDefault();
                Intrinsics.y25280237(locale, StringLookup.get("18109"));
                String title = languageLabel.toUpperCase(locale);
                Intrinsics.y25280237(title, StringLookup.get("18110"));
                languageMenuFragment.setMenuTitle(title);
                LoadingIndicator.instance.addFragment(languageMenuFragment);
                break;
               case SETTINGS_DELETE_ACCOUNT :

                  WebViewFragment.Companion webViewCompanion = WebViewFragment.Companion;
                  String deleteAccountTitle = PreferencesMenuFragment.this.getString(R.string.delete_account_title);

                  WebViewFragment webViewFragment = webViewCompanion.newInstance(StringLookup.get("18106"), deleteAccountTitle, StringLookup.get("18107"), false, true);
                  LoadingIndicator.instance.addFragment(webViewFragment);
                  break;
               }
            }
        });

        return this.mView;
    }

    public final void setItemHolderList(ArrayList<SettingsMenuItem> list) {
        Intrinsics.o5b4120ca(list, StringLookup.get("18116"));

        this.itemHolderList = (ArrayList)list.clone();
    }

    public final void setMenuTitle(String title) {
        Intrinsics.o5b4120ca(title, StringLookup.get("18117"));
        mMenuTitle = title;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTAG() {
            return PreferencesMenuFragment.TAG;
        }
    }
   
}
