/*
 * Plots a live time series in an applet. init builds an XYSeries capped at the count parameter and
 * wraps it in a JFreeChart time-series chart. It then starts a JFCClient thread on the host and
 * port parameters, and that client feeds notify with time and value strings. The series must exist
 * before notify is reached.
 */
import javax.swing.JApplet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.SeriesException;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class JFCAppletProto extends JApplet implements JFCApplet {
    private XYSeries series;

    private String sParm(String name) {
        return getParameter(name);
    }

    private int iParm(String name) {
        return Integer.parseInt(getParameter(name));
    }

    private double dParm(String name) {
        return Double.parseDouble(getParameter(name));
    }

    public void notify(String time,String data) {
        try {
            // Time is read as seconds and scaled to milliseconds for the date axis, so 1700
            // becomes 1700000. Once count items are held, each add drops the oldest.
            series.add(Long.valueOf(Long.parseLong(time) * 1000),Long.valueOf(data));
        } catch (SeriesException se) {
            se.printStackTrace();
        }
    }

    public void init() {
        int count;
        JFreeChart chart;
        ChartPanel chartPanel;
        XYSeriesCollection collection;

        series = new XYSeries("Pressure");
        count = iParm("count");
        series.setMaximumItemCount(count);
        collection = new XYSeriesCollection(series);
        chart = ChartFactory.createTimeSeriesChart("Pressure","Time","PSI",
                collection,true,true,true);
        chartPanel = new ChartPanel(chart);
        getContentPane().add(chartPanel);
        setVisible(true);
        new Thread(new JFCClient(this,
                                sParm("host"),
                                iParm("port"))).start();
    }
}
