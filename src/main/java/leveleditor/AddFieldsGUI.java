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
    private int numFields = 0;
    private Array<JTextField> flabels = new Array<>();
    private Array<JTextField> fs = new Array<>();
    private ArrayMap<String,String> params = new ArrayMap<>();
    JPanel constants = new JPanel(new GridBagLayout());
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

        JButton b1 = new JButton("Add Field");
        JButton b2 = new JButton("Update Model");
        b1.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) { helper(); }
        });
        b2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                params.clear();
                for (int i = 0; i < flabels.size; i++) {
                    if (!flabels.get(i).getText().isEmpty() || !fs.get(i).getText().isEmpty())
                        params.put(flabels.get(i).getText(), fs.get(i).getText());
                }
                LevelEditorController.setSelectionParams(params);
            }
        });
        p.add(b1);
        p.add(b2);
        add(p, BorderLayout.SOUTH);
        add(constants, BorderLayout.CENTER);
    }

    public void populate(ArrayMap<String, String> params) {
        for (JTextField fl : flabels) {
            fl.setText("");
        }
        for (JTextField f : fs) {
            f.setText("");
        }
        int i = 0;
        for (ObjectMap.Entry<String, String> entry : params.entries()){
            if (flabels.size <= i)
                helper();
            flabels.get(i).setText(entry.key);
            fs.get(i).setText(entry.value);
            i++;
        }
        revalidate();
    }

    private void helper() {
        JTextField flabel2 = new JTextField(10);
        JTextField f2 = new JTextField(10);
        flabel2.setToolTipText("Field name");
        f2.setToolTipText("Value of field");
        flabels.add(flabel2);
        fs.add(f2);
        cs.gridx = 0;
        cs.gridy = numFields;
        cs.gridwidth = 1;
        constants.add(flabel2, cs);
        cs.gridx = 1;
        cs.gridy = numFields;
        cs.gridwidth = 2;
        constants.add(f2, cs);
        ++numFields;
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
