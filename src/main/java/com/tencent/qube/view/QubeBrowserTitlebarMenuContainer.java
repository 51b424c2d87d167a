/*
 * Runs the browser's top bar. It covers the address input with its suggestion list, the bookmark
 * button, the operation menu (voice, QR code, page properties) and the browser menu. A full-area
 * blank view is shown behind open menus to catch outside taps. onFinishInflate must run before
 * anything else, because every method uses the views it looks up. Behaviour splits on whether the
 * parent is a QubeBrowserFrame: there, pages load through the frame and bookmark state is tracked;
 * anywhere else, loads go through the engine's UI helper and bookmarking is refused. pageUrl and
 * pageTitle are cached here and written back to the address bar as focus moves.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qube.audio.VoiceRecognitionDialog;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.dialog.WindowCallback;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.qrcode.view.QrCodeDialog;
import com.tencent.qube.util.UrlUtils;
import com.tencent.smtt.R;

public class QubeBrowserTitlebarMenuContainer extends RelativeLayout
    implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextCallback, ViewCallback {

    QubeProgerssHighLightView progressHighLightView;  //进度条
    private QubeAddressbarInputEditText addressBarInput;      //地址栏
    private ImageView addFastlinkButton;                      //添加到书签按钮

    private ImageView operationButton;                      //操作菜单按钮

    private QubeOperationMenu operationMenu;
    private TextView voiceInputButton;
    private TextView codeInputButton;
    private TextView pagePropertyButton;
    private QubeBrowserTitlebar browserTitlebar;
    private QubeBrowserMenuView browserMenuView;
    private View blankView;
    private ListView matchListView = null;
    private AddressMatchAdapter matchAdapter;
    /**
     * Holds the last value given to setPageUrl, with null turned into an empty string. It is read
     * by bookmarking, the page-property dialog and the https check.
     */
    String pageUrl = null;
    private String pageTitle;
    /**
     * Read only in onFocusChange. When the address bar loses focus inside a browser frame, it
     * picks icon state 2 if true and icon state 3 if false.
     */
    private boolean focusRetained;
    private WindowCallback pageCallback = null;  //当前页面的回调
    private boolean bookmarked = false;          //添加过书签标识位
    /**
     * Set in onFinishInflate to a HideViewHandler; postDelayedUpdate sends it an empty message.
     */
    private Handler messageHandler;


    public QubeBrowserTitlebarMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks animation, not visibility: it is true only while the title bar, browser menu or
     * operation menu is mid-animation. Callers drop clicks and toggles until it turns false.
     */
    private boolean isAnyMenuShowing() {
        return browserTitlebar.isAnimating() || browserMenuView.isAnimating() || operationMenu.getAnimating();
    }

    /**
     * Only under a browser frame is bookmarked recomputed from the home manager's links. A known
     * link gets the "normal" drawable, which here marks a bookmarked page. Under any other parent,
     * the flag keeps its old value and the icon becomes the "pressed" drawable. With no parent,
     * neither the flag nor the icon changes.
     */
    private void updateFastlinkIcon(String url) {
        View page = (View) getParent();
        if (page == null) {
            return;
        }
        if (page instanceof QubeBrowserFrame) {
          //在主界面,判断该网址在不在收藏夹内,如果在的话,需要把添加书签按钮置高亮
            if (EngineManager.getInstance().getHomeManager().containsLink(url)) {
                bookmarked = true;
                addFastlinkButton.setImageResource(R.drawable.browser_titlebar_addbookmark_normal);
                return;
            }
            bookmarked = false;
        }
        addFastlinkButton.setImageResource(R.drawable.browser_titlebar_addbookmark_pressed);
    }

    /**
     * Loads the address-bar text as typed. A detached container, or text that is empty or only
     * whitespace, does nothing.
     */
    final void submitAddress() {
        View page = (View) getParent();

        if (page == null) {
            return;
        }

        String url = addressBarInput.getText().toString();

        if (url.trim().length() == 0) {
            return;
        }

        if (page instanceof QubeBrowserFrame) {  //如果在主界面则通过引擎加载页面
            ((QubeBrowserFrame) page).loadPage(url, null);
        } else {
            EngineManager.getInstance().getUiHelper().loadUrl(url, null);  //在其他界面的话通过加载器加载
        }

        // The load has already been issued at this point. If the browser menu is animating, the
        // page still loads, but the input keeps focus and the menus stay open.
        if (browserMenuView.isAnimating()) {
            return;
        }
        addressBarInput.clearFocus();
        InputMethodManager inputMethodManager =  EngineManager.getInstance().getInputMethodManager();
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        operationMenu.setVisibility(View.GONE);
        browserTitlebar.hide();
        browserMenuView.hide();
        blankView.setVisibility(View.GONE);
    }

    /**
     * Does nothing mid-animation. It opens the menu only when the title bar is visible. The
     * page-property entry is enabled only under a browser frame. The blank overlay is shown
     * together with the menu, so an outside tap reaches the blank-view case in onClick.
     */
    private void toggleOperationMenu() {
        if (isAnyMenuShowing()) {
            return;
        }
        if (operationMenu.isShowing()) {
            if (!operationMenu.isShowing()) {
                blankView.setVisibility(View.GONE);
            }
            operationMenu.hide();
        } else if (browserTitlebar.isTitlebarVisible()) {
            View page = (View) getParent();
            if (!(page instanceof QubeBrowserFrame)) {
                pagePropertyButton.setEnabled(false);
            } else {
                pagePropertyButton.setEnabled(true);
            }
            operationMenu.show();
            blankView.setVisibility(View.VISIBLE);
        }
    }

    //获取地址栏mode
    public final int getAddressBarMode() {
        return addressBarInput.getIconState();
    }

    //获取页面回调
    public final WindowCallback getPageCallback() {
        return pageCallback;
    }

    /**
     * First submits the address through submitAddress. The extra hide steps that follow also close
     * the browser menu and the overlay, unless the browser menu is animating.
     */
    @Override
    public final void onOpen() {
        submitAddress();
        if (browserMenuView.isAnimating()) {
            return;
        }
        hideInputAndMenus();
        browserMenuView.hide();
        blankView.setVisibility(View.GONE);
    }

    public final void setProgress(int progress) {
        progressHighLightView.setProgress(progress);
    }

    public final void setPageCallback(WindowCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public final void onSearchText(CharSequence s) {
        // A null text becomes a null query for the suggestion adapter, not an empty string.
        matchAdapter.setQuery(s != null ? s.toString() : null);
    }

    /**
     * The title replaces the visible text only while the user is not editing. When the field is
     * unfocused, the title becomes the hint and the text is cleared so the hint shows. When it is
     * focused, only the cached title changes.
     */
    public final void setPageTitle(String title) {
        if (pageTitle == null) {
          pageTitle = "";
        }
        pageTitle = title;

        if (!addressBarInput.isFocused()) {
            addressBarInput.setHint(title);
            addressBarInput.setText("");
        }
    }


    public final void setFocusRetained(boolean retained) {
        this.focusRetained = retained;
    }


    public final boolean isBrowserMenuShowing() {
        return browserMenuView.isMenuVisible();
    }

    /**
     * Under a browser frame it reloads the page, then closes all menus and the overlay. A detached
     * container does nothing.
     */
    @Override
    public final void onClose() {
        View page = (View) getParent();
        if (page == null) {
            return;
        }
        if (page instanceof QubeBrowserFrame) {
            ((QubeBrowserFrame) page).reload();
        }
        browserMenuView.hide();
        hideInputAndMenus();
        blankView.setVisibility(View.GONE);
    }

    public final void setAddressBarMode(int mode) {
        addressBarInput.setIconState(mode);
    }

    /**
     * Shows the URL as text and clears the hint, the reverse of setPageTitle. The bookmark icon is
     * then refreshed for the new URL.
     */
    public final void setPageUrl(String pageUrl) {
        if (pageUrl == null) {
          pageUrl = "";
        }
        this.pageUrl = pageUrl;
        addressBarInput.setText(pageUrl);
        addressBarInput.setHint("");

        updateFastlinkIcon(this.pageUrl);
    }

    @Override
    public final void onCancel() {
        View page =  (View) getParent();
        // Only a browser frame owns a web view, so other parents are ignored.
        if (page == null || !(page instanceof QubeBrowserFrame)) {
            return;
        }
        ((QubeBrowserFrame) page).getWebView().stopLoading();
    }

    public final void hideInputAndMenus() {
        addressBarInput.clearFocus();
        InputMethodManager inputMethodManager = EngineManager.getInstance().getInputMethodManager();
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        operationMenu.setVisibility(View.GONE);
        browserTitlebar.hide();
    }

    /**
     * Same steps as hideInputAndMenus, except the title bar is set GONE directly instead of going
     * through its hide() method. Callers pair it with browserMenuView.hideImmediately().
     */
    public final void hideInputAndTitlebar() {
        addressBarInput.clearFocus();
        InputMethodManager inputMethodManager = EngineManager.getInstance().getInputMethodManager();
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        operationMenu.setVisibility(View.GONE);
        browserTitlebar.setVisibility(View.GONE);
    }

    public final void showProgress() {
        progressHighLightView.setVisibility(View.VISIBLE);
    }

    public final void postDelayedUpdate() {
        // Sends a message with what = 0 to the HideViewHandler after 200 ms.
        messageHandler.sendEmptyMessageDelayed(0, 200L);
    }

    /**
     * Works as a toggle. If the browser menu is visible, everything is closed. Otherwise the
     * bookmark icon is refreshed and, under a browser frame, the address bar content is chosen:
     * the live URL if the web view has no title yet, or else the cached title. Then the title bar,
     * the overlay and the browser menu are shown.
     */
    public final void showTitlebarMenu() {

        if (isAnyMenuShowing()) {
            return;
        }

        if (browserMenuView.isMenuVisible()) {
            if (browserMenuView.isAnimating()) {
                return;
            }
            hideInputAndMenus();
            browserMenuView.hide();
            blankView.setVisibility(View.GONE);
        } else {
            View page = (View) getParent();

            updateFastlinkIcon(pageUrl);

            if (page != null && page instanceof QubeBrowserFrame) {
                if (((QubeBrowserFrame) page).getWebView().getTitle() == null) {
                    setPageUrl(((QubeBrowserFrame) page).getWebView().getUrl());
                } else {
                    setPageTitle(pageTitle);
                }
            }
            browserTitlebar.show();
            blankView.setVisibility(View.VISIBLE);
            browserMenuView.show();
        }
    }


    public final void hideMenuIfShown() {
        if (browserMenuView.isAnimating()) {
            return;
        }
        hideInputAndMenus();
        browserMenuView.hide();
        blankView.setVisibility(View.GONE);
    }


    /**
     * Closes everything without waiting for animations, unlike hideMenuIfShown.
     */
    public final void hideMenuAndReset() {
        blankView.setVisibility(View.GONE);
        hideInputAndTitlebar();
        browserMenuView.hideImmediately();
    }

    public final void updateEditMode() {
        // The secure icon depends on the cached pageUrl, not on the web view, so it reflects the
        // last setPageUrl call.
        if (UrlUtils.isHttps(pageUrl)) {
          addressBarInput.setSecureIconVisible(true);
        } else {
          addressBarInput.setSecureIconVisible(false);
        }
    }

    public final void showMenuPage() {

        // Only refreshes the browser menu's night-mode entry.
        browserMenuView.refreshNightModeItem();

    }

    /**
     * Only refreshes the browser menu's no-history entry.
     */
    public final void openMenuPage() {
        browserMenuView.refreshNoHistoryItem();
    }

    /**
     * Only refreshes the browser menu's no-picture entry.
     */
    public final void closeMenuPage() {
        browserMenuView.refreshNoPictureItem();
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored while any menu is animating.
        if (isAnyMenuShowing()) {
            return;
        }
        switch (view.getId()) {
        case R.id.browser_titlebar_operation_btn:
            // Clearing focus first runs onFocusChange, which writes the cached title or URL back
            // into the bar before the menu toggles.
            addressBarInput.clearFocus();
            toggleOperationMenu();
            matchListView.setVisibility(View.GONE);
            break;
        // This case has no break and falls into the QR case, so both buttons share the teardown
        // below. The id check at the top of the QR case keeps the QR dialog from opening after the
        // voice dialog.
        case R.id.operation_voiceinput:  //语音输入按钮
            ((VoiceRecognitionDialog) EngineManager.getInstance().getUiHelper().getWindow(6)).show();
            operationMenu.setVisibility(View.GONE);
        case R.id.operation_codeinput:  //二维码按钮
            if (view.getId() == R.id.operation_codeinput) {
                ((QrCodeDialog) EngineManager.getInstance().getUiHelper().getWindow(7)).show();
            }
            operationMenu.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
            hideInputAndTitlebar();
            browserMenuView.hideImmediately();
            browserMenuView.scheduleRefresh();
            break;
        // The menus are closed only if the browser menu is not animating, but the dialog opens
        // either way. Its positive button copies the link through CopyUrlListener.
        case R.id.operation_pageproperty: //网页属性按钮
            operationMenu.setVisibility(View.GONE);
            if (!browserMenuView.isAnimating()) {
                hideInputAndMenus();
                browserMenuView.hide();
                blankView.setVisibility(View.GONE);
            }

            View pageProperty = EngineManager.getInstance().getLayoutInflater().inflate(
                    R.layout.page_property_body, null);

            AlertDialogBuilder pagePropertyDialog = new AlertDialogBuilder(getContext());
            pagePropertyDialog.setTitleRes(R.string.page_property);
            pagePropertyDialog.setNegativeButtonRes(R.string.cancel, null);
            pagePropertyDialog.setPositiveButtonRes(R.string.link_copy, new CopyUrlListener(this));

            TextView title = (TextView) pageProperty.findViewById(R.id.title);
            TextView add = (TextView) pageProperty.findViewById(R.id.add);

            // A missing or empty title is replaced by the localised unknown-title text. The
            // replacement is stored in pageTitle, so it stays until setPageTitle runs again.
            if (pageTitle == null || "".equals(pageTitle)) {
              pageTitle = EngineManager.getInstance().getContext().getResources().getString(R.string.unknown_title);
            }
            title.setText(pageTitle);
            add.setText(pageUrl);
            pagePropertyDialog.setCustomView(pageProperty);
            pagePropertyDialog.create().show();
            break;
        case R.id.browser_addressbar_text:
            addressBarInput.cancelLongPress();
            // The suggestion list is seeded with the current text only when it is not already on
            // screen, so a second tap keeps the current matches.
            if (!matchListView.isShown()) {
                matchAdapter.setQuery(addressBarInput.getText().toString());
                matchListView.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.browser_titlebar_addfastlink_btn:
        {
          // An open operation menu is closed first. isAnyMenuShowing was false at the top of
          // onClick, so the toggle is not skipped.
          if (operationMenu.isShowing()) {
            toggleOperationMenu();
          }

          View page = (View) getParent();
          // Outside a browser frame, bookmarking is refused with a toast and the icon is set to
          // the "pressed" drawable.
          if (page == null || !(page instanceof QubeBrowserFrame)) {
            addFastlinkButton.setImageResource(R.drawable.browser_titlebar_addbookmark_pressed); //在其他页面时添加到书签按钮点亮
            Toast.makeText(EngineManager.getInstance().getContext(), R.string.home_titlebar_cannot_add_fastlink,
                Toast.LENGTH_SHORT).show();
            return;
          }
          // The bookmarked flag stops a second add. The click is recorded in the session state
          // before the add.
          if (!bookmarked) {
            EngineManager.getInstance().getSessionState().recordClick(Integer.valueOf(21));
            BookmarkItem bookmark = new BookmarkItem();
            String title1 = ((QubeBrowserFrame) page).getWebView().getTitle();
            bookmark.title = title1;
            bookmark.url = pageUrl;
            int recode = EngineManager.getInstance().getHomeManager().addFastLink(bookmark);
            Context context = EngineManager.getInstance().getContext();
            // Return codes from addFastLink: 0 means added, so the flag is set and the icon
            // highlighted. 3 shows the "already added" toast, 4 shows the "home full" toast, and
            // any other value is silent.
            switch (recode) {
            case 3:
              Toast.makeText(context, context.getResources().getString(R.string.addfastlink_already),
                  Toast.LENGTH_SHORT).show();
              break;
            case 0:
              addFastlinkButton.setImageResource(R.drawable.browser_titlebar_addbookmark_normal);
              bookmarked = true;
              Toast.makeText(context, context.getResources().getString(R.string.addfastlink_success),
                  Toast.LENGTH_SHORT).show();
              break;
            case 4:
              Toast.makeText(context, context.getResources().getString(R.string.home_full_of_shortcuts),
                  Toast.LENGTH_SHORT).show();
              break;
            default:
              break;
            }
          } else {
            Toast.makeText(EngineManager.getInstance().getContext(), R.string.addfastlink_already,
                Toast.LENGTH_SHORT).show();
          }
        }
        break;
        case R.id.titlebar_menu_container_blank:
          // A tap on the overlay closes the operation menu first. The overlay stays if the browser
          // menu is still visible, so a second tap closes that menu and removes the overlay.
          if (operationMenu.isShowing()) {
            operationMenu.hide();
            if (!browserMenuView.isMenuVisible()) {
              blankView.setVisibility(View.GONE);
            }
          } else {
            if (browserMenuView.isAnimating()) {
              return;
            }
            hideInputAndMenus();
            browserMenuView.hide();
            blankView.setVisibility(View.GONE);
          }
          break;
        default:
      }
    }

    @Override
    protected void onFinishInflate() {
        // Every field used by the other methods is set here. None of those methods checks for
        // null, so none may run before inflation finishes.
        browserTitlebar = (QubeBrowserTitlebar) findViewById(R.id.browser_titlebar);
        browserMenuView = (QubeBrowserMenuView) findViewById(R.id.browser_menu);
        browserMenuView.setTitlebarContainer(this);
        blankView = findViewById(R.id.titlebar_menu_container_blank);
        blankView.setOnClickListener(this);

        progressHighLightView = (QubeProgerssHighLightView) findViewById(R.id.browser_addressbar_progress);

        addressBarInput = (QubeAddressbarInputEditText) findViewById(R.id.browser_addressbar_text);
        // Raises the input above its overlapping siblings in z-order, such as the progress view.
        addressBarInput.bringToFront();
        addressBarInput.setOnFocusChangeListener(this);
        addressBarInput.setIconClickListener(this);
        // The container is the input's focus, icon-click, text-change and click listener. Enter is
        // handled separately by EnterKeyListener.
        addressBarInput.setOnKeyListener(new EnterKeyListener(this));
        addressBarInput.setTextChangeListener(this);
        addressBarInput.setOnClickListener(this);

        addFastlinkButton = (ImageView) findViewById(R.id.browser_titlebar_addfastlink_btn);
        addFastlinkButton.setOnClickListener(this);

        operationButton = (ImageView) findViewById(R.id.browser_titlebar_operation_btn);
        operationButton.setOnClickListener(this);

        operationMenu = (QubeOperationMenu) findViewById(R.id.operation_menu);
        voiceInputButton = (TextView) findViewById(R.id.operation_voiceinput);
        voiceInputButton.setOnClickListener(this);

        codeInputButton = (TextView) findViewById(R.id.operation_codeinput);
        codeInputButton.setOnClickListener(this);

        pagePropertyButton = (TextView) findViewById(R.id.operation_pageproperty);
        pagePropertyButton.setOnClickListener(this);

        matchListView = (ListView) findViewById(R.id.matchListView);
        matchAdapter = new AddressMatchAdapter();
        matchListView.setAdapter(matchAdapter);
        matchListView.setOnItemClickListener(this);

        messageHandler = new HideViewHandler(this);
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Only focus changes of the address bar matter here. A detached container is ignored,
        // because the branch that loses focus calls requestFocus on the parent.
        if (view != addressBarInput) {
            return;
        }
        View page = (View) getParent();
        if (page == null) {
            return;
        }

        // The icon state depends on the parent type. Under a browser frame, gaining focus gives 1,
        // and losing it gives 2 or 3 depending on focusRetained. Elsewhere, the state is 1 only
        // when gaining focus with an empty field, and 0 otherwise.
        if (page instanceof QubeBrowserFrame) {
            if (focus) {
                addressBarInput.setIconState(1);
            } else if (focusRetained) {
                addressBarInput.setIconState(2);
            } else if (!focusRetained) {
                addressBarInput.setIconState(3);
            }
        } else      {
            if (focus && TextUtils.isEmpty(addressBarInput.getText())) {
                addressBarInput.setIconState(1);
            } else {
                addressBarInput.setIconState(0);
            }
        }

        // On gaining focus, the full URL is shown and selected so typing replaces it, and the
        // suggestion list opens. On losing focus, the title is restored if known, otherwise the
        // URL, and focus goes to the web view or the parent.
        if (focus) {
            operationMenu.setVisibility(View.GONE);
            setPageUrl(pageUrl);
            addressBarInput.selectAll();
            matchListView.setVisibility(View.VISIBLE);
        } else {
            if (pageTitle != null) {
                setPageTitle(pageTitle);
            } else {
                setPageUrl(pageUrl);
            }
            matchListView.setVisibility(View.GONE);
            if (page instanceof QubeBrowserFrame) {
                ((QubeBrowserFrame) page).getWebView().requestFocus();
            } else {
                page.requestFocus();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        AddressMatchItem item = (AddressMatchItem) matchAdapter.getItem(i);
        if (item == null) {
            return;
        }
        String pageText = item.getText();
        // A search suggestion puts its query in the bar and submits it at once. Any other
        // suggestion only fills the bar, with the cursor at the end for further editing.
        if (item.isSearch()) {
            pageText = item.getSearchQuery();
            addressBarInput.setText(pageText);
            submitAddress();
            if (browserMenuView.isAnimating()) {
                return;
            }
            hideInputAndMenus();
            browserMenuView.hide();
            blankView.setVisibility(View.GONE);
        } else {
            addressBarInput.setText(pageText);
            addressBarInput.setSelection(pageText.length());
        }
    }
}
