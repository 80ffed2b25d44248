/*
 * Collects named nodes and directed edges, adds them to a Gephi workspace's directed graph, and
 * writes that graph to a GEXF file. The constructor creates a new project so that a graph model
 * exists. Nodes and edges are made by that model's factory but held in maps keyed by name until
 * generateGraph adds them. Callers therefore add nodes, then edges between them, then call
 * generateGraph before exportGraph.
 */
package bgpi.utils.visualization;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.gephi.graph.api.DirectedGraph;
import org.gephi.graph.api.Edge;
import org.gephi.graph.api.GraphController;
import org.gephi.graph.api.GraphModel;
import org.gephi.graph.api.Node;
import org.gephi.io.exporter.api.ExportController;
import org.gephi.project.api.ProjectController;
import org.openide.util.Lookup;

public class GephiTopology {

	/**
	 * Nodes are keyed by name; edges are keyed by "source-target", so "a-b" and "b-a" are separate
	 * edges.
	 */
	Map<String, Node> nodeMap;
	Map<String, Edge> edgeMap;
	GraphModel graphModel;

	public GephiTopology() {
		nodeMap = new HashMap<String, Node>();
		edgeMap = new HashMap<String, Edge>();

		//Init a project - and therefore a workspace
		ProjectController pc = Lookup.getDefault().lookup(ProjectController.class);
		pc.newProject();
		pc.getCurrentWorkspace();

		//Get a graph model - it exists because we have a workspace
		GraphController gc = Lookup.getDefault().lookup(GraphController.class);
		graphModel = gc.getGraphModel();
	}

	public static void main(String[] args) {


		GephiTopology topo = new GephiTopology();
		topo.addNode("root", Color.RED);

		for (int i=0; i < 10; i++) {
			String node = String.valueOf(i);
			topo.addNode(node, Color.BLUE);
			topo.addEdge("root", node);
		}

		topo.generateGraph();

		topo.exportGraph("test.dot");
		topo.exportGraph("test.gexf");
	}

	public void addNode(String node) {
		// The first addition of a name wins; a later call does not change the label or color, so
		// use setNodeColor to recolor.
		if (!nodeMap.containsKey(node)) {
			Node graphNode = graphModel.factory().newNode(node);
			graphNode.setLabel(node);
			nodeMap.put(node, graphNode);
		}
	}

	public void addNode(String node, Color c) {
		if (!nodeMap.containsKey(node)) {
			Node graphNode = graphModel.factory().newNode(node);
			graphNode.setLabel(node);
			graphNode.setColor(c);
			nodeMap.put(node, graphNode);
		}
	}

	public void addEdge(String n1, String n2) {
		// An edge is silently dropped unless both endpoints were added first.
		if (nodeMap.containsKey(n1) && nodeMap.containsKey(n2)) {
			String edgeKey = n1 + "-" + n2;
			if (!edgeMap.containsKey(edgeKey)) {
				Edge edge = graphModel.factory().newEdge(nodeMap.get(n1), nodeMap.get(n2));
				edgeMap.put(edgeKey, edge);
			}
		}
	}

	public void setNodeColor(String node, Color c) {
		if (nodeMap.containsKey(node)) {
			nodeMap.get(node).setColor(c);
		}
	}

	public void exportGraph(String filename) {
		// Only names ending in gexf are written; the test.dot call in main prints the message and
		// writes nothing.
		if(!filename.endsWith("gexf")) {
			System.out.println("Error: only supports gexf format.");
			return;
		}
		ExportController ec = Lookup.getDefault().lookup(ExportController.class);
		try {
		    // This exports the current workspace, so nodes and edges appear only after
		    // generateGraph has run.
		    ec.exportFile(new File(filename));
		} catch (IOException ex) {
		    ex.printStackTrace();
		}
	}

	public void generateGraph() {
		//Iterate over values
		DirectedGraph directedGraph = graphModel.getDirectedGraph();
		// All nodes go in before any edge, so every edge's endpoints are already in the graph.
		for (Node n : nodeMap.values()) {
			directedGraph.addNode(n);
		}

		for (Edge e : edgeMap.values()) {
			directedGraph.addEdge(e);
		}

	}

}
