/*
 * Request for an IP list made of a UserBase struct at tag 0 and a server type byte at tag 1. Both
 * are marked required when decoded and are written without null checks.
 */
package MTT;

import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

/**
 * IP地址列表请求
 */
public class IPListReq extends TafStruct {
	public UserBase userBase;
	public byte serverType;

	public IPListReq() {
	}

	@Override
	public final void appendTo(StringBuilder stringBuilder, int level) {
		TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
		displayer.display(this.userBase, "stUB");
		displayer.display(this.serverType, "bServerType");
	}

	@Override
	public final void readFrom(TafInputStream jceInputStream) {
		// the values read here are stored in the fields
		this.userBase = (UserBase) jceInputStream.read(new UserBase(), 0, true);
		this.serverType = jceInputStream.read(this.serverType, 1, true);
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream) {
		// writeStruct is called directly with no null check, mirroring the required read at tag 0.
		jceOutputStream.writeStruct(this.userBase, 0);
		jceOutputStream.writeByte(this.serverType, 1);
	}
}
