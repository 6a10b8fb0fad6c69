/*
 * Swing window that lists the selected tile's parameters as rows of paired name and value text
 * fields and sends edits back to the editor. The controller calls populate to fill rows from a
 * parameter map. "Add Field" appends an empty row, and "Update Model" rebuilds a map from the rows
 * and hands it to LevelEditorController.setSelectionParams. Rows are never removed, so nameFields
 * and valueFields grow together and stay aligned by index.
 */
package leveleditor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Window for viewing and editing the name/value fields of the selected editor tile.
 */
public class AddFieldsGUI extends JFrame implements MouseListener {
    private static final long serialVersionUID = 1L;
    /**
     * Grid row for the next added pair; it only changes in addFieldRow, alongside both field
     * arrays, so it always equals nameFields.size.
     */
    private int numFields = 0;
    private Array<JTextField> nameFields = new Array<>();
    private Array<JTextField> valueFields = new Array<>();
    /**
     * Map reused on every update instead of allocating a new one.
     */
    private ArrayMap<String,String> params = new ArrayMap<>();
    JPanel fieldsPanel = new JPanel(new GridBagLayout());
    /**
     * One constraints object is mutated for each add; GridBagLayout copies the constraints when a
     * component is added, so later changes do not move earlier fields.
     */
    GridBagConstraints cs = new GridBagConstraints();

    /**
     * Creates a new window for editing the fields of the selected tile
     */
    public AddFieldsGUI() {
        super("Add Fields");
        setSize(300, 300);
        setLocation(10, 500);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addMouseListener(this);
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.insets = new Insets(3,3,3,3);

        JPanel p = new JPanel();

        JButton addFieldButton = new JButton("Add Field");
        JButton updateButton = new JButton("Update Model");
        addFieldButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) { addFieldRow(); }
        });
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cleared first so that rows from the previous update are not sent again.
                params.clear();
                for (int i = 0; i < nameFields.size; i++) {
                    // Rows with both fields blank are skipped, while a value with a blank name is
                    // stored under the empty key; if two rows share a name, the later row's value
                    // replaces the earlier one.
                    if (!nameFields.get(i).getText().isEmpty() || !valueFields.get(i).getText().isEmpty())
                        params.put(nameFields.get(i).getText(), valueFields.get(i).getText());
                }
                LevelEditorController.setSelectionParams(params);
            }
        });
        p.add(addFieldButton);
        p.add(updateButton);
        add(p, BorderLayout.SOUTH);
        add(fieldsPanel, BorderLayout.CENTER);
    }

    public void populate(ArrayMap<String, String> params) {
        for (JTextField fl : nameFields) {
            fl.setText("");
        }
        for (JTextField f : valueFields) {
            f.setText("");
        }
        // Existing rows are reused before new ones are made; for example, with 3 rows and 5
        // entries, rows 0-2 are refilled and two rows are added, while with 5 rows and 2 entries,
        // rows 2-4 stay blank.
        int i = 0;
        for (ObjectMap.Entry<String, String> entry : params.entries()){
            if (nameFields.size <= i)
                addFieldRow();
            nameFields.get(i).setText(entry.key);
            valueFields.get(i).setText(entry.value);
            i++;
        }
        revalidate();
    }

    private void addFieldRow() {
        JTextField nameField = new JTextField(10);
        JTextField valueField = new JTextField(10);
        nameField.setToolTipText("Field name");
        valueField.setToolTipText("Value of field");
        nameFields.add(nameField);
        valueFields.add(valueField);
        // The name sits in column 0, and the value on the same row spans columns 1-2.
        cs.gridx = 0;
        cs.gridy = numFields;
        cs.gridwidth = 1;
        fieldsPanel.add(nameField, cs);
        cs.gridx = 1;
        cs.gridy = numFields;
        cs.gridwidth = 2;
        fieldsPanel.add(valueField, cs);
        ++numFields;
        // Needed so the layout includes the newly added fields.
        revalidate();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D)g;
        g2d.setColor(Color.BLACK);
        g2d.drawString("Default 27x15. Width ranges 27-54. Height ranges 15-30.",0,0);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
}
