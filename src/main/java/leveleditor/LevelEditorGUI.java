/*
 * Builds a Swing window of level-editor controls, and each control forwards user input to static
 * LevelEditorController methods. Text fields send the floor and wall tile sources, the size
 * sliders send the level dimensions, and the tile buttons choose which TileType gets placed. Open
 * fills the shared guiParams array through importFromFile and copies its five entries back into
 * the widgets. Save passes the chosen name and the clone count. Every mouse event on the frame is
 * ignored.
 */
package leveleditor;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LevelEditorGUI extends JFrame
        implements MouseListener
{

    private static final long serialVersionUID = 1L;
    /**
     * Five strings that importFromFile fills when a level is opened. By index they are width,
     * height, clone count, floor source and wall source. The array is static, so every editor
     * window shares it.
     */
    private static String[] guiParams = new String[5];

    JLabel imgPlayer = new JLabel(new ImageIcon("assets/images/models/playerp.png"));
    JPanel top = new JPanel();
    JPanel controlsPanel = new JPanel(new GridBagLayout() );
    GridBagConstraints cs = new GridBagConstraints();

    JLabel wLabel = new JLabel("Width: 22");
    /**
     * Width range comes from the controller's limits, and the slider starts at the minimum width.
     */
    JSlider w = new JSlider(JSlider.HORIZONTAL, LevelEditorController.MIN_WIDTH, LevelEditorController.MAX_WIDTH, LevelEditorController.MIN_WIDTH);
    JLabel hLabel = new JLabel("Height: 12");
    JSlider h = new JSlider(JSlider.HORIZONTAL, LevelEditorController.MIN_HEIGHT, LevelEditorController.MAX_HEIGHT, LevelEditorController.MIN_HEIGHT);
    JLabel cloneLabel = new JLabel("Clones: 1");
    /**
     * The clone count runs from 0 to 5 and starts at 1. The controller only receives it when a
     * level is saved.
     */
    JSlider clone = new JSlider(JSlider.HORIZONTAL, 0, 5, 1);
    JLabel floorSrcLabel = new JLabel("Floor Tile Source: ");
    JTextField floorSrc = new JTextField(20);
    JLabel wallSrcLabel = new JLabel("Wall Tile Source: ");
    JTextField wallSrc = new JTextField(20);
    JButton setSrc = new JButton("Set Tile Sources");

    JButton player = new JButton("Player");
    JButton guard = new JButton("Guard");
    JButton item = new JButton("Item");
    JButton wall = new JButton("Wall");
    JButton env = new JButton("Env Object");
    JButton exit = new JButton("Exit");
    JButton clear = new JButton("Clear Tile");

    JButton open = new JButton("Open Level");
    JButton save = new JButton("Save Level");


    public LevelEditorGUI() {
        super("Level Editor");
        setSize(300, 500);
        setLocation(10, 0);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The frame listens to its own mouse events, but every handler below is empty.
        addMouseListener(this);

        // left side
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.insets = new Insets(3,3,3,3);

        cs.gridx = 0;
        cs.gridy = 0;
        cs.gridwidth = 1;
        controlsPanel.add(floorSrcLabel,cs);
        cs.gridx = 1;
        cs.gridy = 0;
        cs.gridwidth = 2;
        controlsPanel.add(floorSrc,cs);

        cs.gridx = 0;
        cs.gridy = 1;
        cs.gridwidth = 1;
        controlsPanel.add(wallSrcLabel,cs);
        cs.gridx = 1;
        cs.gridy = 1;
        cs.gridwidth = 2;
        controlsPanel.add(wallSrc,cs);

        // The button sits under the text fields in columns 1 and 2, leaving column 0 of this row
        // empty.
        cs.gridx = 1;
        cs.gridy = 2;
        cs.gridwidth = 2;
        controlsPanel.add(setSrc, cs);

        cs.gridx = 0;
        cs.gridy = 3;
        cs.gridwidth = 1;
        controlsPanel.add(wLabel,cs);
        cs.gridx = 1;
        cs.gridy = 3;
        cs.gridwidth = 2;
        controlsPanel.add(w,cs);

        cs.gridx = 0;
        cs.gridy = 4;
        cs.gridwidth = 1;
        controlsPanel.add(hLabel,cs);
        cs.gridx = 1;
        cs.gridy = 4;
        cs.gridwidth = 2;
        controlsPanel.add(h,cs);

        cs.gridx = 0;
        cs.gridy = 5;
        cs.gridwidth = 1;
        controlsPanel.add(cloneLabel,cs);
        cs.gridx = 1;
        cs.gridy = 5;
        cs.gridwidth = 2;
        controlsPanel.add(clone,cs);

        // right side
        cs.gridx = 1;
        cs.gridy = 6;
        cs.gridwidth = 2;
        controlsPanel.add(player,cs);

        cs.gridx = 1;
        cs.gridy = 7;
        cs.gridwidth = 2;
        controlsPanel.add(guard,cs);

        cs.gridx = 1;
        cs.gridy = 8;
        cs.gridwidth = 2;
        controlsPanel.add(item,cs);

        cs.gridx = 1;
        cs.gridy = 9;
        cs.gridwidth = 2;
        controlsPanel.add(wall,cs);

        cs.gridx = 1;
        cs.gridy = 10;
        cs.gridwidth = 2;
        controlsPanel.add(env,cs);

        cs.gridx = 1;
        cs.gridy = 11;
        cs.gridwidth = 2;
        controlsPanel.add(exit,cs);

        cs.gridx = 1;
        cs.gridy = 12;
        cs.gridwidth = 2;
        controlsPanel.add(clear,cs);

        add(controlsPanel, BorderLayout.CENTER);

        // Both fields are trimmed before being sent, so a blank field reaches the controller as an
        // empty string.
        setSrc.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setAssetSources(
                floorSrc.getText().trim(),
                wallSrc.getText().trim()
            );
        }});

        w.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) {
            wLabel.setText("Width: "+w.getValue());
            // While the thumb is being dragged, getValueIsAdjusting is true, so only the label
            // follows the drag. The controller is resized once, on release, using both sliders'
            // current values.
            if (!w.getValueIsAdjusting())
                LevelEditorController.setDimensions(w.getValue(), h.getValue());
        }});

        h.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) {
            hLabel.setText("Height: "+h.getValue());
            if (!h.getValueIsAdjusting())
            LevelEditorController.setDimensions(w.getValue(), h.getValue());
        }});

        // Only the label changes here; the clone value is read later by the save handler.
        clone.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) {
            cloneLabel.setText("Clones: "+clone.getValue());
        }});

        player.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setMode(TileType.PLAYER);
        }});

        guard.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setMode(TileType.GUARD);
        }});

        item.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setMode(TileType.ITEM);
        }});

        wall.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setMode(TileType.WALL);
        }});

        exit.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setMode(TileType.EXIT);
        }});

        env.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setMode(TileType.ENTITY);
        }});

        clear.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            LevelEditorController.setMode(TileType.NONE);
        }});

        JPanel p = new JPanel();
        open.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            // showInputDialog returns null when the dialog is cancelled, and the text typed
            // (possibly empty) when OK is pressed.
            String name = (String) JOptionPane.showInputDialog(LevelEditorGUI.this,
                "Enter the source level name", "Level Name",
                JOptionPane.PLAIN_MESSAGE, null, null, "");

            // The null check short-circuits, so cancelling skips both the import and the error
            // dialog. Setting the sliders fires their change listeners and so calls setDimensions.
            // For example, loading a width of "30" against a current 22 gives Width: 30 and
            // setDimensions(30, oldHeight), then the height update calls it again. parseInt throws
            // if an entry is not a number, and JSlider clamps values outside its range.
            if (name != null && LevelEditorController.importFromFile(name,guiParams)) {
                w.setValue(Integer.parseInt(guiParams[0]));
                h.setValue(Integer.parseInt(guiParams[1]));
                clone.setValue(Integer.parseInt(guiParams[2]));
                floorSrc.setText(guiParams[3]);
                wallSrc.setText(guiParams[4]);
            } else if (name != null) {
                JOptionPane.showMessageDialog(LevelEditorGUI.this, "Could not open level " + name,
                    "Level Name", JOptionPane.ERROR_MESSAGE);
            }
        }});
        p.add(open);

        save.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent arg0) {
            String name = (String) JOptionPane.showInputDialog(LevelEditorGUI.this,
                "Enter the desired level name", "Level Name",
                JOptionPane.PLAIN_MESSAGE, null, null, "");
            // Cancelling skips the export. Only the name and the clone count are passed here; the
            // other settings were already sent to the controller by their own handlers.
            if (name != null)
                LevelEditorController.exportToFile(name, clone.getValue());
        }});
        p.add(save);

        add(p, BorderLayout.SOUTH);
    }


    @Override
    /** Do Nothing. */
    public void mouseClicked(MouseEvent e) { }

    /**
     * Delegates straight to JFrame painting, so the frame draws its components as usual.
     */
    @Override
    /** Paints the components. */
    public void paint(Graphics g) { super.paint(g); }

    @Override
    /** Do Nothing. */
    public void mouseEntered(MouseEvent e) { }

    @Override
    /** Do Nothing. */
    public void mouseExited(MouseEvent e) { }

    /**
     * Presses and releases are ignored, like every other mouse event on the frame.
     */
    @Override
    public void mousePressed(MouseEvent e) { }

    @Override
    public void mouseReleased(MouseEvent e) { }

}
