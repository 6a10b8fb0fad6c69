package pathfinding.grid;

import org.xguzm.pathfinding.NavigationGraph;

public interface NavigationGridGraph<T extends NavigationGridGraphNode> extends NavigationGraph<T> {
	T getCell(int x, int y);

	void setCell(int x, int y, T node);
	
	boolean contains(int x, int y);
	
	void setWalkable(int x, int y, boolean flag);

	boolean isWalkable(int x, int y);
	
	T[][] getNodes();
	void setNodes(T[][] nodes);
	
	int getWidth();
	void setWidth(int width);
	
	int getHeight();
	void setHeight(int height);
}
