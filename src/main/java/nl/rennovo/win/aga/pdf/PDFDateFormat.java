/*
 * Formats dates as fourteen-digit timestamps with the "D:" prefix of PDF dates, and parses them
 * whether or not that prefix is present at the parse position.
 */
package nl.rennovo.win.aga.pdf;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PDFDateFormat extends SimpleDateFormat {

    private static final long serialVersionUID = 8571910566457817073L;

    public PDFDateFormat() {
        super("yyyyMMddHHmmss");
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        int idx = pos.getIndex();
        if (source.startsWith("D:", idx)) {
            // Skipping the prefix means the parent parses only digits; for example, a source
            // beginning "D:" is read from index 2.
            pos.setIndex(idx + 2);
        }
        return super.parse(source, pos);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        StringBuffer buffer = super.format(date, toAppendTo, pos);
        buffer.insert(0, "D:");
        return buffer;
    }

}
