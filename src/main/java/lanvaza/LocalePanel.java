/*
 * A settings panel for choosing the locale. The constructor shows a "Loading..." label, marks the
 * panel as loading and starts a PanelRefreshTask on it. loadContent lays out a headline, a
 * labelled combo box of the available locales preselected with the current locale, and a hint
 * line.
 */
package lanvaza;

import com.bley.javax.swing.Headline;
import com.wellabex.lanvaza.prefs.SystemPreferences;

import info.clearthought.layout.TableLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public final class LocalePanel extends AbstractLoadingScreen
{

  private MessageResources messages;

  SystemPreferences prefs;

  JComboBox localeCombo;

  public LocalePanel()
  {
    messages = MessageResources.getInstance();
    prefs = SystemPreferences.getInstance();

    // placeholder shown until the content is built in the background
    add(new JLabel("Loading..."));
    setDoubleBuffered(true);
    super.setLoading(true);
    new PanelRefreshTask(this).execute();
  }

  protected final void loadContent()
  {
    double allCols[][] =
    {
      {
        100, 15, TableLayout.FILL
      },
      {
        17, 15, TableLayout.PREFERRED, 15, TableLayout.PREFERRED,
        TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
        TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 20,
        17, 15, TableLayout.PREFERRED, 20, 17, 15, TableLayout.PREFERRED, 20, 17,
        15, TableLayout.PREFERRED, TableLayout.FILL
      }
    };

    // TableLayout constraints read "col1,row1,col2,row2": "0,0,2,0" spans all three columns of row
    // 0, and row 1 is a 15-pixel gap.
    setLayout(new TableLayout(allCols));

    add(new Headline(messages.createMessageNew("setup/gui/jlabel[@id='general']/text")),
        "0,0,2,0");

    AntialiasedLabel l_locale = new AntialiasedLabel(messages.createMessageNew("setup/gui/l_locale/label"));
    add(l_locale, "0,2,1,2");

    localeCombo = new AntialiasedComboBox(prefs.getAvailableLocales());
    l_locale.setLabelFor(localeCombo);
    // setSelectedItem matches by equals, so an entry is selected only if a new LocaleItem equals
    // one of the available items.
    localeCombo.setSelectedItem(new LocaleItem(prefs.getLocale()));

    add(localeCombo, "1,2,2,2");

    AntialiasedLabel l_locale_hint = new AntialiasedLabel(messages.createMessageNew(
        "setup/gui/l_locale_hint/label"));
    add(l_locale_hint, "1,3,2,3");
  }
}
