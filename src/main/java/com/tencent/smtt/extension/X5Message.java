/*
 * Carries a page event and its web view, and keeps one static observer that dispatches native-bus
 * messages to handlers by message name. Handlers added by addPageStartHandler and
 * addPageLoadHandler go under fixed names. notify passes each incoming message to that name's
 * composite handler.
 */
package com.tencent.smtt.extension;

import com.tencent.smtt.extension.impl.messagehandler.CompositeMessageHandler;
import com.tencent.smtt.extension.inf.MessageHandler;
import com.tencent.smtt.util.tbus.JNIBus;
import com.tencent.smtt.util.tbus.JNIObserver;
import com.tencent.smtt.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public final class X5Message
{

	static JNIBusMessageObservers observers = new JNIBusMessageObservers();
	private WebView webView;
	private PageEvent event;

	public static void addPageStartHandler(MessageHandler handler)
	{
		X5Message.observers.addMessageHandler("wk.extension.message.page.start",
				handler);
	}

	public static void addPageLoadHandler(MessageHandler handler)
	{
		X5Message.observers.addMessageHandler("wk.extension.message.page.load",
				handler);
	}

	public final PageEvent getEvent()
	{
		return event;
	}

	public final WebView getWebView()
	{
		return webView;
	}

	public static class JNIBusMessageObservers implements JNIObserver
	{
		private Map observers;
		private JNIBus bus;
		public JNIBusMessageObservers()
		{
			this.bus = JNIBus.getInstance();
			this.observers = new HashMap();
		}

		public void addMessageHandler(String msgName, MessageHandler handler)
		{
			CompositeMessageHandler ch =
						(CompositeMessageHandler) observers.get(msgName);
			// The bus subscription is made only when a name gets its first handler; later handlers
			// join the same composite.
			if (ch == null) {
				ch = new CompositeMessageHandler();
				observers.put(msgName, ch);
				bus.on(msgName, this);
			}
			ch.addHandler(handler);
		}

		public void clear()
		{
			// Bus subscriptions remain, so messages for cleared names are dropped until a handler
			// is added again, which subscribes once more.
			observers.clear();
		}

		public void notify(JNIBus bus, String messageName, Object messageInfo)
		{
			CompositeMessageHandler ch =
				(CompositeMessageHandler) observers.get(messageName);
			if (ch != null) {
				// messageInfo must be an X5Message, or the cast throws.
				ch.handle((X5Message) messageInfo);
			}
		}
	}
}
