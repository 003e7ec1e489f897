package de.zenlatro.fx.helper;

/**
 * The page range and spacing are held through getter and setter pairs. performMultiPageLayout
 * receives its own page range and position arrays as arguments.
 */
public interface MultiPageView
{
	/**
	 * Layout algorithm for multiple pages
	 * 
	 * @param startPage
	 *            First page to display
	 * @param endPage
	 *            Last page to display
	 * @param pageHeaders
	 *            Array of page header positions
	 * @param pageEnds
	 *            Array of page end positions
	 */
	void performMultiPageLayout(int startPage, int endPage, int[] pageHeaders, int[] pageEnds);

	// Getter and setter methods for configuration
	int getStartPageNumber();

	int getEndPageNumber();

	int getAdditionalSpace();

	int getBreakSpan();

	int getPageOffset();

	void setStartPageNumber(int startPageNumber);

	void setEndPageNumber(int endPageNumber);

	void setAdditionalSpace(int additionalSpace);

	void setBreakSpan(int breakSpan);

	void setPageOffset(int pageOffset);
}
