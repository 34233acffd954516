// Stand-in for OIM's system property value object (oracle.iam.conf.vo.SystemProperty).
package oracle.iam.conf.vo;

public class SystemProperty {
	private final String ptyKeyword;
	private final String ptyValue;

	public SystemProperty(String ptyKeyword, String ptyValue) {
		this.ptyKeyword = ptyKeyword;
		this.ptyValue = ptyValue;
	}

	public String getPtyKeyword() {
		return ptyKeyword;
	}

	public String getPtyValue() {
		return ptyValue;
	}
}
