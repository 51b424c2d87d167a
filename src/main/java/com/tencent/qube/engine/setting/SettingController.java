/*
 * Builds the settings menu from the SettingItems tables and handles clicks on it. createItem turns
 * a group id into a GroupItem whose children are typed by each descriptor's type byte, and
 * addItem, the ItemCollector callback, loads current BrowserSettings values into switch and choice
 * items. onItemClick debounces clicks and routes by item type: it opens subgroups, option lists
 * and pages through the SettingManagerDialog host, writes chosen values with applySetting, or
 * shows confirmation dialogs whose positive buttons run the clear, reset and restore listeners.
 * flowMeterView is shared with refreshTrafficStats, so the reset listener can redraw the open
 * traffic dialog.
 */
package com.tencent.qube.engine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qube.dialog.SettingManagerDialog;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.setting.item.ChoiceItem;
import com.tencent.qube.engine.setting.item.GroupItem;
import com.tencent.qube.engine.setting.item.InfoItem;
import com.tencent.qube.engine.setting.item.PlainItem;
import com.tencent.qube.engine.setting.item.PlainItemAlt;
import com.tencent.qube.engine.setting.item.SettingItem;
import com.tencent.qube.engine.setting.item.SwitchItem;
import com.tencent.qube.engine.stat.TrafficStatManager;
import com.tencent.qube.home.Home;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.view.AlertDialogBuilder;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;
import com.tencent.smtt.util.SizeFormatter;

public final class SettingController
    implements ItemCollector
{

	/**
	 * Time in milliseconds of the last click onItemClick accepted; it starts at 0, so the first
	 * click passes.
	 */
	private long lastClickTime = 0L;
    /**
     * Inflated anew each time the traffic item is opened; it is null until then, and
     * refreshTrafficStats does nothing while it is null.
     */
    private View flowMeterView;
    private TextView safeLinkView;
    /**
     * One listener of each kind is created per controller and reused for every confirmation dialog
     * it shows.
     */
    private android.view.View.OnClickListener clearHistoryListener = new ClearHistoryClickListener(this);
    private android.view.View.OnClickListener clearCacheListener = new ClearCacheClickListener(this);
    private android.view.View.OnClickListener clearCookiesListener = new ClearCookiesClickListener(this);
    private android.view.View.OnClickListener clearPasswordListener = new ClearPasswordClickListener(this);
    private android.view.View.OnClickListener flowMeterListener = new ResetFlowMeterClickListener(this);
    private android.view.View.OnClickListener restoreDefaultListener = new RestoreDefaultsClickListener(this);
    /**
     * Used here for resources, layout inflation and dialogs, and read directly by the password and
     * safe-link listeners.
     */
    Context context;
    /**
     * The dialog that shows subgroups, option lists and pages, and that is dismissed before a URL
     * is loaded.
     */
    SettingManagerDialog host;

    public SettingController(Context context1, SettingManagerDialog settingmanagerdialog)
    {
        context = context1;
        host = settingmanagerdialog;
    }

    /**
     * Turns a descriptor slot into text: a nonzero Integer is looked up as a string resource, a
     * String passes through, and 0, null or any other type give empty text. Descriptors rely on
     * this to mix resource ids with literal text.
     */
    private String resolveText(Object obj)
    {
        String s;
        s = "";
        if (!(obj instanceof Integer)) {
        	if(obj instanceof String) {
        		s = (String)obj;
        	}
        } else if(((Integer)obj).intValue() != 0){
        	s = context.getResources().getString(((Integer)obj).intValue());
        }
        return s;
    }

    /**
     * Fills the nine cells of the traffic view: rows hold previous, current and accumulated
     * values, and columns hold wap, net and wifi, keyed 2, 1 and 4 in that order. Each value is
     * shown through SizeFormatter.formatSize. It runs after the view is inflated and again from
     * ResetFlowMeterClickListener after a reset.
     */
    final void refreshTrafficStats()
    {
        if(flowMeterView != null){
        	View view = flowMeterView;
            TrafficStatManager trafficstatmanager = EngineManager.getInstance().getSessionState();
            //previous    
            ((TextView)view.findViewById(R.id.previous_wap)).setText(SizeFormatter.formatSize(trafficstatmanager.getSavedTime(2)));
            ((TextView)view.findViewById(R.id.previous_net)).setText(SizeFormatter.formatSize(trafficstatmanager.getSavedTime(1)));
            ((TextView)view.findViewById(R.id.previous_wifi)).setText(SizeFormatter.formatSize(trafficstatmanager.getSavedTime(4)));
            //this         
            ((TextView)view.findViewById(R.id.this_wap)).setText(SizeFormatter.formatSize(trafficstatmanager.getTime(2)));
            ((TextView)view.findViewById(R.id.this_net)).setText(SizeFormatter.formatSize(trafficstatmanager.getTime(1)));
            ((TextView)view.findViewById(R.id.this_wifi)).setText(SizeFormatter.formatSize(trafficstatmanager.getTime(4)));
            //total  
            ((TextView)view.findViewById(R.id.total_wap)).setText(SizeFormatter.formatSize(trafficstatmanager.getAccumulatedTime(2)));
            ((TextView)view.findViewById(R.id.total_net)).setText(SizeFormatter.formatSize(trafficstatmanager.getAccumulatedTime(1)));
            ((TextView)view.findViewById(R.id.total_wifi)).setText(SizeFormatter.formatSize(trafficstatmanager.getAccumulatedTime(4)));
        }
    }

    /**
     * Stores a chosen value. A SwitchItem first takes flag as its state. Then the item's group,
     * found by position or flag being 100, 101 or 102, selects a switch on position. For switches,
     * 1 means on and any other value off. Choice indices reach their setters unchanged, except for
     * save-password. Positions with no case, such as the group ids themselves, change nothing.
     */
    private static void applySetting(SettingItem settingitem, byte flag)
    {
        if(settingitem instanceof SwitchItem) {
        	((SwitchItem)settingitem).state = flag;
        }        
        if(settingitem.position == 100 || settingitem.flag == 100){
        	switch(settingitem.position){
        		case 200: 
        			EngineManager.getInstance().getSettings().setPreLoad(flag == 1);
        			break;
        		case 201:	
        			EngineManager.getInstance().getSettings().setLongClick(flag);
        			break;
        		case 202:
                    EngineManager.getInstance().getSettings().setUserAgentMode(flag);
                    break;
                case 203:	
                	 EngineManager.getInstance().getSettings().setUseQProxy(flag == 1);
                	 break;
                case 204: 
                	EngineManager.getInstance().getSettings().setExitWithConfirm(flag == 1);
                	break;
                case 205:
                	EngineManager.getInstance().getSettings().setHomeBg(flag);
                	Home home = EngineManager.getInstance().getHomeManager().getHome();
                	if(home != null)home.refreshBackground();
                	break;
        	}
        }else if(settingitem.position == 101 || settingitem.flag == 101){
        	switch(settingitem.position){
        		case 300: 
        			EngineManager.getInstance().getSettings().setLoadImage(flag == 1);
        			break;
        	}
        }else if(settingitem.position == 102 || settingitem.flag == 102){
        	switch(settingitem.position){
        		case 400:
        			// the stored save-password mode is the choice index offset by 3
        			EngineManager.getInstance().getSettings().setSavePasswordMode(flag + 3);
        			break;
        		case 401:
        			EngineManager.getInstance().getSettings().setIncognito(flag == 1);
        			break;
        	}
        }


    }

    /**
     * Builds a GroupItem for id i, or returns null when itemsById has no descriptor for it. The
     * group takes its title and type from slots 0 and 1, whatever that type is, then gets one
     * child per id in childIdsById, built according to the child's type byte. For -1, children 100
     * to 102 become groups, 103 and 104 InfoItems, 105 a plain SettingItem, 106 a PlainItem and
     * 107 a PlainItemAlt.
     */
    public final SettingItem createItem(int i)
    {
        GroupItem obj;
        Object aobj[] = (Object[])SettingItems.itemsById.get(Integer.valueOf(i));
        if(aobj == null) {
        	obj = null;
        } else {
	        obj = new GroupItem(this);
	        obj.title = resolveText(aobj[0]);
	        obj.type = ((Byte)aobj[1]).byteValue();
	        obj.position = i;
	        Object aobj1[] = (Object[])SettingItems.childIdsById.get(Integer.valueOf(obj.position));
	        if(aobj1 != null){
	        	int k = aobj1.length;
	        	children:
	        	for (int j = 0; j < k; j++) {
		        	int tmpI = ((Integer)aobj1[j]).intValue();
	                Object aobj2[] = (Object[])SettingItems.itemsById.get(Integer.valueOf(tmpI));
	                // A child id with no descriptor ends the whole list rather than being skipped:
	                // for 101, 300 is built and 301 stops the loop.
	                if(aobj2 == null)break;
	                SettingItem obj1;
	                switch(((Byte)aobj2[1]).byteValue()){
		                // Nested groups are built without their children; onItemClick calls
		                // createItem again on their id when they are opened.
		                case 101: {
		                	GroupItem groupItem = new GroupItem(this);
	                		groupItem.title = resolveText(aobj2[0]);
	                		groupItem.type = ((Byte)aobj2[1]).byteValue();
	                		groupItem.position = tmpI;
	                		obj1 = groupItem;
	                		break;
		                }
		                case 103:
		                	// Choice descriptors go to the overload, which reads the default index
		                	// and the option pairs.
		                	obj1 = createItem(tmpI, aobj2);
		                	break;
		                // Switch descriptors need four slots: title, type, caption and a default
		                // state byte.
		                case 104: {
		                	SwitchItem switchItem = new SwitchItem(this);
		                	switchItem.title = resolveText(aobj2[0]);
		                	switchItem.type = ((Byte)aobj2[1]).byteValue();
		                	switchItem.position = tmpI;
		                	switchItem.caption = resolveText(aobj2[2]);
		                	switchItem.state = ((Byte)aobj2[3]).byteValue();
		                	obj1 = switchItem;
		                	break;
		                }
		                // Info descriptors need five slots: label is the dialog message, subtitle
		                // the positive button text and hint the negative one.
		                case 105: {
		                	InfoItem infoItem = new InfoItem(this);
		                	infoItem.title = resolveText(aobj2[0]);
		                	infoItem.type = ((Byte)aobj2[1]).byteValue();
		                	infoItem.position = tmpI;
		                	infoItem.label = resolveText(aobj2[2]);
		                	infoItem.subtitle = resolveText(aobj2[3]);
		                	infoItem.hint = resolveText(aobj2[4]);
		                	obj1 = infoItem;
		                	break;
		                }
		                case 107: {
		                	PlainItemAlt plainItemAlt = new PlainItemAlt(this);
	                		plainItemAlt.title = resolveText(aobj2[0]);
	                		plainItemAlt.type = ((Byte)aobj2[1]).byteValue();
	                		plainItemAlt.position = tmpI;
	                		obj1 = plainItemAlt;
	                		break;
		                }
		                case 108: {
		                	PlainItem plainItem = new PlainItem(this);
	                		plainItem.title = resolveText(aobj2[0]);
	                		plainItem.type = ((Byte)aobj2[1]).byteValue();
	                		plainItem.position = tmpI;
	                		obj1 = plainItem;
	                		break;
		                }
		                case 109:
		                	obj1 = new SettingItem();
		                	obj1.title = resolveText(aobj2[0]);
		                	obj1.type = ((Byte)aobj2[1]).byteValue();
		                	obj1.position = tmpI;
	                		break;
		                default:
		                	// an unknown item type ends the child list
		                	break children;
	                }
		        	obj.addChild(obj1);
		        }
	        }
	        // The group's flag takes its parent id from parentIdById; the root -1 has none, so its
	        // flag is left as constructed.
	        Object obj2 = SettingItems.parentIdById.get(Integer.valueOf(obj.position));
	        if(obj2 != null)obj.flag = ((Integer)obj2).intValue();
        }
        return obj;
    }

    /**
     * Builds a ChoiceItem from a descriptor laid out as title, type and default index, followed by
     * pairs of option text and a second text that are added through addOption. The length must be
     * 3 plus an even count, or aobj[k + 1] runs past the end. longClickItems, with length 9,
     * yields pairs at 3, 5 and 7, so three options.
     */
    public final ChoiceItem createItem(int i, Object aobj[])
    {
        ChoiceItem groupitem = new ChoiceItem(this);
        groupitem.title = resolveText(aobj[0]);
        groupitem.type = ((Byte)aobj[1]).byteValue();
        groupitem.position = i;
        groupitem.selectedIndex = ((Byte)aobj[2]).byteValue();
        int j = aobj.length;
        if(j - 3 > 0)
        {
            for(int k = 3; k < j;)
            {
                groupitem.addOption(resolveText(aobj[k]), resolveText(aobj[k + 1]));
                k += 2;
            }

        }
        return groupitem;
    }

	/**
	 * Copies current BrowserSettings values into an item, dispatching on group and position the
	 * same way as applySetting. Boolean settings become state 1 or 0. The casts assume each
	 * position's descriptor type, so 200, 203, 204, 300 and 401 must be switches and 201, 202, 205
	 * and 400 choices.
	 */
	@Override
	public final void addItem(SettingItem item) {
        if(item.position == 100 || item.flag == 100){
        	BrowserSettings settings = EngineManager.getInstance().getSettings();
        	switch(item.position){
        		case 200:
        			SwitchItem switchItem = (SwitchItem)item;
        			if(settings.isPreLoad()){
        				switchItem.state = 1;
        			}else{
        				switchItem.state = 0;
        			}
        			break;
        		case 201:
        			ChoiceItem choiceItem = (ChoiceItem)item;
        			choiceItem.selectedIndex = (byte)settings.getLongClick();
        			break;
                case 202:
                    choiceItem = (ChoiceItem)item;
                    choiceItem.selectedIndex = (byte)settings.getUserAgentMode();
                    // A stored user-agent mode that is negative after the byte cast is shown as
                    // the first option.
                    if(choiceItem.selectedIndex < 0) {
                    	choiceItem.selectedIndex = 0;
                    }
                    break;
                case 203:
                	switchItem = (SwitchItem)item;
        			if(settings.isUseQProxy()){
        				switchItem.state = 1;
        			}else{
        				switchItem.state = 0;
        			}
        			break;
                case 204: 
                	switchItem = (SwitchItem)item;
        			if(settings.isExitWithConfirm()){
        				switchItem.state = 1;
        			}else{
        				switchItem.state = 0;
        			}
        			break;
                case 205:
                	choiceItem = (ChoiceItem)item;
                	choiceItem.selectedIndex = (byte)settings.getHomeBg();
                	break;
        	}
        }else if(item.position == 101 || item.flag == 101){
        	BrowserSettings settings = EngineManager.getInstance().getSettings();
        	switch(item.position){
        		case 300:
        			SwitchItem switchItem = (SwitchItem)item;
        			if(settings.isLoadImage()){
        				switchItem.state = 1;
        			}else{
        				switchItem.state = 0;
        			}
        			break;
        	}
        }else if(item.position == 102 || item.flag == 102){
        	BrowserSettings settings = EngineManager.getInstance().getSettings();
        	switch(item.position){
	        	case 400:
	        		ChoiceItem groupItem = (ChoiceItem)item;
	        		// Reverses applySetting's offset: stored mode 3 selects option 0 and 4 selects
	        		// option 1; any other mode leaves the index taken from the descriptor.
	        		if(settings.getSavePasswordMode() == 3){
	        			groupItem.selectedIndex = 0;
	        		}else if(settings.getSavePasswordMode() == 4) {
	        			groupItem.selectedIndex = 1;
	        		}
	        		break;
                case 401: 
                	SwitchItem switchItem = (SwitchItem)item;
        			if(settings.isIncognito()){
        				switchItem.state = 1;
        			}else{
        				switchItem.state = 0;
        			}
        			break;
        	}
        }

	}

	/**
	 * Handles a click on an item, where flag carries the chosen value: -1 to open a choice list,
	 * an option index, or a switch state. Clicks less than 500 ms after the last accepted one are
	 * dropped. After an accepted click at 1000, a click at 1300 is dropped and one at 1600 passes,
	 * being 600 ms later. Dropped clicks do not move lastClickTime.
	 */
	public final void onItemClick(SettingItem item, byte flag) {
		long curTime = System.currentTimeMillis();
		if(curTime - lastClickTime < 500) return;
		lastClickTime = curTime;
		if(item.type == 101){
			// A fresh group with its children is built from the tables on every open.
			GroupItem groupItem = (GroupItem)createItem(item.position);
			host.showSubItem(groupItem, (byte)1);
		}else if(item.type == 103){
			// -1 opens the option list; any other flag is the chosen index, which is stored before
			// the host goes back.
			if(flag == -1) {
	            ChoiceItem choiceItem = (ChoiceItem)item;
				host.showItemList(choiceItem, (byte)1, 0);
			} else {
				applySetting(item, flag);
				host.goBack();
			}
		}else if(item.type == 105){
			// The traffic item gets its own dialog holding the inflated traffic view instead of a
			// message; its positive button resets the counters.
			if(item.position == 103){
				InfoItem infoItem = (InfoItem)item;
				flowMeterView = LayoutInflater.from(context).inflate(R.layout.flow_meter, null);
				refreshTrafficStats();
				
				safeLinkView = (TextView) flowMeterView.findViewById(R.id.tvSafeLink);
				safeLinkView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.security_link, 0, 0, 0);
				safeLinkView.setCompoundDrawablePadding(5);
				QubeAlertDialog dialog;
		        AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(context);
		        alertdialogbuilder.setCustomView(flowMeterView);
		        alertdialogbuilder.setTitleRes(R.string.info);
		        alertdialogbuilder.setPositiveButton(infoItem.subtitle, flowMeterListener);
		        alertdialogbuilder.setNegativeButton(infoItem.hint, null);
		        dialog = alertdialogbuilder.create();
				dialog.show();
				
		        // The link listener is attached after create because it needs the dialog in order
		        // to dismiss it.
		        safeLinkView.setOnClickListener(new SafeLinkClickListener(this, dialog));
			}else{
				InfoItem infoItem = (InfoItem)item;
				AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(context);
				alertdialogbuilder.setMessage(infoItem.label);
				alertdialogbuilder.setTitleRes(R.string.info);
				// The positive button listener is chosen by position; the negative button gets no
				// listener.
				switch(infoItem.position) {
				case 402:
					alertdialogbuilder.setPositiveButton(infoItem.subtitle, clearHistoryListener);
					break;
				case 404:
					alertdialogbuilder.setPositiveButton(infoItem.subtitle, clearCacheListener);
					break;
				case 405:
					alertdialogbuilder.setPositiveButton(infoItem.subtitle, clearCookiesListener);
					break;
				case 403:
					alertdialogbuilder.setPositiveButton(infoItem.subtitle, clearPasswordListener);
					break;
				case 103:
					alertdialogbuilder.setPositiveButton(infoItem.subtitle, flowMeterListener);
					break;
				case 104:
					alertdialogbuilder.setPositiveButton(infoItem.subtitle, restoreDefaultListener);
					break;
				}
			    alertdialogbuilder.setNegativeButton(infoItem.hint, null);
			    alertdialogbuilder.create().show();
			}
		}else if(item.type == 104){
			// For a switch, flag is its new state.
			applySetting(item, flag);
		}else if(item.type == 107) {
			if (item.position == 105) {
				LogUtil.flush();
			} else if (item.position == 107) { // Feedback
				String url = resolveText(Integer.valueOf(R.string.suggestions_url));
				if (this.host != null) {
					this.host.dismiss();
				}
				EngineManager.getInstance().getUiHelper().loadUrl(url, null);
			}
		}else if(item.type == 108) {
			// Integer division maps positions 100 to 199 to case 1, so the update item 106 starts
			// an update check.
			switch (item.position / 100) {
                case 1:
                	EngineManager.getInstance().getSettings();
                	EngineManager.getInstance().getStatusManager().checkUpdate();
                    break;
				
			}
		}else if(item.type == 109){
			// Generic items open as a page in the host only for positions 1000 and 105.
			if(item.position == 1000 || item.position == 105) {
				host.showSettingItem(item, (byte)1);
			}
		}
	}
}
