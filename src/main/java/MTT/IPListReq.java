package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;

/**
 * IP地址列表请求
 */
public class IPListReq extends g {
	public UserBase userBase;
	public byte serverType;

	public IPListReq() {
	}

	@Override
	public final void a(StringBuilder stringBuilder, int level) {
		b displayer = new b(stringBuilder, level);
		displayer.a(this.userBase, "stUB");
		displayer.a(this.serverType, "bServerType");
	}

	@Override
	public final void a(d jceInputStream) {
		// the values read here are not stored
		jceInputStream.a(this.userBase, 0, true);
		jceInputStream.a(this.serverType, 1, true);
	}

	@Override
	public final void a(f jceOutputStream) {
		// Both fields are written unconditionally; userBase is null until assigned.
		jceOutputStream.a(this.userBase, 0);
		jceOutputStream.a(this.serverType, 1);
	}
}
