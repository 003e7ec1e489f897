/*
 * Extends the page contract with GetDocInfo, which fills document information for an object and
 * may throw.
 */
package de.zenlatro.fx.widget.base;

import de.zenlatro.core.helper.ZenlatroObjectException;

import persistent.IObjectInfo;

public interface IDocPage extends IMyPage {
	public abstract void GetDocInfo(IObjectInfo obj)
			throws ZenlatroObjectException;
}
