package pathfinding.grid;

import org.xguzm.pathfinding.NavigationNode;

public interface NavigationGridGraphNode extends NavigationNode {
	public int getX();
	public int getY();
	
	public void setX(int x);
	public void setY(int y);
}
