/*
 * Formats floats with grouping separators and a fixed number of fractional digits, and rebuilds
 * its DecimalFormat whenever the digit count is set.
 */
package rikka.fpsmonitor;

import java.text.DecimalFormat;

public final class DecimalValueFormatter extends BaseFormatter
{
    public DecimalFormat format;

    public DecimalValueFormatter(int decimalPlaces)
    {
        setDecimalPlaces(decimalPlaces);
    }

    @Override
    public final String formatValue(float value)
    {
        return format.format(value);
    }

    public final void setDecimalPlaces(int decimalPlaces)
    {
        StringBuffer sb = new StringBuffer();
        // With 2 places the pattern becomes ###,###,###,##0.00, while zero or negative places give
        // a pattern with no decimal point.
        for (int i = 0; i < decimalPlaces; ++i) {

            if (i == 0) {
                sb.append("."); //$NON-NLS-1$
            }

            sb.append("0");
        }

        format = new DecimalFormat("###,###,###,##0" + sb.toString()); //$NON-NLS-1$
    }
}
