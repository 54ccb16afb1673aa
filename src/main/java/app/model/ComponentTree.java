/*
 * Builds a fixed hierarchy of types under ten groups, where each concrete class is an empty static
 * nested class that only picks a superclass: ViewContainer, ViewLeaf, ViewBase or one of
 * ViewNode's NodeA to NodeE. No fields, methods or constructors are written anywhere, so all state
 * and behavior come from those superclasses, and each class adds only its own type identity and
 * its place in the nesting. The Group, Section and Sub classes extend nothing and hold only nested
 * types, so they act as namespaces that build qualified names such as
 * ComponentTree.Group4.Section4C.Sub4CB.Item4CBA. Each group repeats one layout: one ViewContainer
 * subclass, ten ViewLeaf subclasses lettered D to M, one ViewBase subclass, a thirteen-item N
 * section, twelve-item O, P and Q sections, and a section of four twelve-item subsections. Every
 * nested class is static, so any of them can be named or instantiated without an instance of an
 * enclosing class.
 */
package app.model;

/**
 * The outer class has no members other than nested types. Java gives it an implicit public
 * no-argument constructor, but none of the nested classes needs an outer instance, because each is
 * declared static.
 */
public class ComponentTree {

	/**
	 * Group1 holds no state and only scopes names, so its members are written as
	 * ComponentTree.Group1.X. The binary name of a member follows this nesting, for example
	 * app.model.ComponentTree$Group1$Container1, so moving or renaming a class changes the string
	 * that Class.forName must be given to load it. Group1.class.getDeclaredClasses() yields 17
	 * entries: one container, ten leaves, one ViewBase subclass and five sections.
	 */
	public static class Group1 {
		/**
		 * Container1 is the only ViewContainer subclass in this group. Its body is empty, so Java
		 * supplies a public no-argument constructor that calls super(). ViewContainer therefore
		 * must not be final, must have an accessible no-argument constructor, and must leave no
		 * abstract method unimplemented, or this declaration stops compiling. The semicolon after
		 * each closing brace here is an empty declaration that Java allows and ignores.
		 */
		public static class Container1 extends ViewContainer {
		};

		/**
		 * Leaf1D to Leaf1M are ten ViewLeaf subclasses that differ only in name. An instance of
		 * Leaf1D and one of Leaf1E inherit identical fields and behavior, so code can tell them
		 * apart only by class, through getClass() or instanceof. The constructor rules stated for
		 * Container1 apply to ViewLeaf in the same way.
		 */
		public static class Leaf1D extends ViewLeaf {
		};

		public static class Leaf1E extends ViewLeaf {
		};

		public static class Leaf1F extends ViewLeaf {
		};

		public static class Leaf1G extends ViewLeaf {
		};

		public static class Leaf1H extends ViewLeaf {
		};

		public static class Leaf1I extends ViewLeaf {
		};

		public static class Leaf1J extends ViewLeaf {
		};

		public static class Leaf1K extends ViewLeaf {
		};

		public static class Leaf1L extends ViewLeaf {
		};

		public static class Leaf1M extends ViewLeaf {
		};

		/**
		 * LeafBase1 is the group's only ViewBase subclass. Its counterparts in groups 2 to 10 are
		 * named Base2 to Base10, so any code that derives these class names from a group number
		 * has to treat group 1 separately.
		 */
		public static class LeafBase1 extends ViewBase {
		};

		/**
		 * Section1N has 13 items. Item1NA extends NodeA, and the remaining items come in blocks of
		 * three for each superclass: NB to ND extend NodeB, NE to NG NodeC, NH to NJ NodeD, and NK
		 * to NM NodeE. N sections are the only places in this file that extend NodeA, with one
		 * such item per group. Every subclass here is static and relies on an implicit
		 * constructor, so NodeA to NodeE must be static member types of ViewNode, because an inner
		 * class would need an enclosing ViewNode instance that a static class cannot supply.
		 */
		public static class Section1N {
		  /**
		   * Item1NA is the single NodeA subclass in Group1, so instanceof NodeA matches no other
		   * type in this group.
		   */
		  public static class Item1NA extends ViewNode.NodeA {};
		  /**
		   * Item1NB, Item1NC and Item1ND all extend NodeB, so instanceof NodeB is true for each of
		   * them. getClass() still returns a different Class for each: for an Item1NC instance,
		   * getSimpleName() gives "Item1NC" and getName() gives
		   * "app.model.ComponentTree$Group1$Section1N$Item1NC".
		   */
		  public static class Item1NB extends ViewNode.NodeB {};
		  public static class Item1NC extends ViewNode.NodeB {};
		  public static class Item1ND extends ViewNode.NodeB {};
		  /**
		   * Items NE to NG inherit from NodeC. They carry no overrides, so any difference in
		   * behavior between them and plain NodeC instances can only come from code that checks
		   * their class.
		   */
		  public static class Item1NE extends ViewNode.NodeC {};
		  public static class Item1NF extends ViewNode.NodeC {};
		  public static class Item1NG extends ViewNode.NodeC {};
		  /**
		   * Items NH to NJ inherit from NodeD, and NK to NM below inherit from NodeE. This gives
		   * three types for each of those superclasses, matching the three-per-superclass blocks
		   * used in every other section.
		   */
		  public static class Item1NH extends ViewNode.NodeD {};
		  public static class Item1NI extends ViewNode.NodeD {};
		  public static class Item1NJ extends ViewNode.NodeD {};
		  public static class Item1NK extends ViewNode.NodeE {};
		  public static class Item1NL extends ViewNode.NodeE {};
		  public static class Item1NM extends ViewNode.NodeE {};
		};
		
		public static class Section1O {
		  public static class Item1OA extends ViewNode.NodeB {};
		  public static class Item1OB extends ViewNode.NodeB {};
		  public static class Item1OC extends ViewNode.NodeB {};
		  public static class Item1OD extends ViewNode.NodeC {};
		  public static class Item1OE extends ViewNode.NodeC {};
		  public static class Item1OF extends ViewNode.NodeC {};
		  public static class Item1OG extends ViewNode.NodeD {};
		  public static class Item1OH extends ViewNode.NodeD {};
		  public static class Item1OI extends ViewNode.NodeD {};
		  public static class Item1OJ extends ViewNode.NodeE {};
		  public static class Item1OK extends ViewNode.NodeE {};
		  public static class Item1OL extends ViewNode.NodeE {};
		};

		/**
		 * Section1P uses the same twelve-item layout as Section1O. For example, Item1PE has E,
		 * which falls in D to F, so it extends NodeC.
		 */
		public static class Section1P {
		  public static class Item1PA extends ViewNode.NodeB {};
		  public static class Item1PB extends ViewNode.NodeB {};
		  public static class Item1PC extends ViewNode.NodeB {};
		  public static class Item1PD extends ViewNode.NodeC {};
		  public static class Item1PE extends ViewNode.NodeC {};
		  public static class Item1PF extends ViewNode.NodeC {};
		  public static class Item1PG extends ViewNode.NodeD {};
		  public static class Item1PH extends ViewNode.NodeD {};
		  public static class Item1PI extends ViewNode.NodeD {};
		  public static class Item1PJ extends ViewNode.NodeE {};
		  public static class Item1PK extends ViewNode.NodeE {};
		  public static class Item1PL extends ViewNode.NodeE {};
		};
		
		/**
		 * Section1Q repeats the O and P layout. Taken together, sections N, O, P and Q give Group1
		 * one NodeA type and twelve types each for NodeB to NodeE.
		 */
		public static class Section1Q {
		  public static class Item1QA extends ViewNode.NodeB {};
		  public static class Item1QB extends ViewNode.NodeB {};
		  public static class Item1QC extends ViewNode.NodeB {};
		  public static class Item1QD extends ViewNode.NodeC {};
		  public static class Item1QE extends ViewNode.NodeC {};
		  public static class Item1QF extends ViewNode.NodeC {};
		  public static class Item1QG extends ViewNode.NodeD {};
		  public static class Item1QH extends ViewNode.NodeD {};
		  public static class Item1QI extends ViewNode.NodeD {};
		  public static class Item1QJ extends ViewNode.NodeE {};
		  public static class Item1QK extends ViewNode.NodeE {};
		  public static class Item1QL extends ViewNode.NodeE {};
		};
		
		/**
		 * Section1C splits 48 items into four subsections, Sub1CA to Sub1CD, each with twelve
		 * items laid out in the same three-per-superclass blocks. Item names add the subsection
		 * letter before the final letter. For example, Item1CBJ sits in Sub1CB, and J falls in J
		 * to L, so it extends NodeE. Counting this section, Group1 holds 97 ViewNode subclasses:
		 * one NodeA plus 3+3+3+3+12 = 24 for each of NodeB to NodeE.
		 */
		public static class Section1C {
		  /**
		   * Sub1CA is a namespace holding twelve items. Each item's enclosing chain runs Sub1CA,
		   * Section1C, Group1, ComponentTree, so getEnclosingClass() has to be called four times
		   * to reach the outer class.
		   */
		  public static class Sub1CA {
		    public static class Item1CAA extends ViewNode.NodeB {};
		    public static class Item1CAB extends ViewNode.NodeB {};
		    public static class Item1CAC extends ViewNode.NodeB {};
		    public static class Item1CAD extends ViewNode.NodeC {};
		    public static class Item1CAE extends ViewNode.NodeC {};
		    public static class Item1CAF extends ViewNode.NodeC {};
		    public static class Item1CAG extends ViewNode.NodeD {};
		    public static class Item1CAH extends ViewNode.NodeD {};
		    public static class Item1CAI extends ViewNode.NodeD {};
		    public static class Item1CAJ extends ViewNode.NodeE {};
		    public static class Item1CAK extends ViewNode.NodeE {};
		    public static class Item1CAL extends ViewNode.NodeE {};
		  };
		  
		  /**
		   * Sub1CB follows the same A to L layout: CBA to CBC extend NodeB and CBJ to CBL extend
		   * NodeE.
		   */
		  public static class Sub1CB {
            public static class Item1CBA extends ViewNode.NodeB {};
            public static class Item1CBB extends ViewNode.NodeB {};
            public static class Item1CBC extends ViewNode.NodeB {};
            public static class Item1CBD extends ViewNode.NodeC {};
            public static class Item1CBE extends ViewNode.NodeC {};
            public static class Item1CBF extends ViewNode.NodeC {};
            public static class Item1CBG extends ViewNode.NodeD {};
            public static class Item1CBH extends ViewNode.NodeD {};
            public static class Item1CBI extends ViewNode.NodeD {};
            public static class Item1CBJ extends ViewNode.NodeE {};
            public static class Item1CBK extends ViewNode.NodeE {};
            public static class Item1CBL extends ViewNode.NodeE {};
		  };

		  /**
		   * Sub1CC repeats the layout. For example, Item1CCF has F, which falls in D to F, so it
		   * extends NodeC.
		   */
		  public static class Sub1CC {
            public static class Item1CCA extends ViewNode.NodeB {};
            public static class Item1CCB extends ViewNode.NodeB {};
            public static class Item1CCC extends ViewNode.NodeB {};
            public static class Item1CCD extends ViewNode.NodeC {};
            public static class Item1CCE extends ViewNode.NodeC {};
            public static class Item1CCF extends ViewNode.NodeC {};
            public static class Item1CCG extends ViewNode.NodeD {};
            public static class Item1CCH extends ViewNode.NodeD {};
            public static class Item1CCI extends ViewNode.NodeD {};
            public static class Item1CCJ extends ViewNode.NodeE {};
            public static class Item1CCK extends ViewNode.NodeE {};
            public static class Item1CCL extends ViewNode.NodeE {};
		  };

		  /**
		   * Sub1CD is the last subsection of Group1, and Item1CDL closes the group's 97 ViewNode
		   * subclasses.
		   */
		  public static class Sub1CD {
            public static class Item1CDA extends ViewNode.NodeB {};
            public static class Item1CDB extends ViewNode.NodeB {};
            public static class Item1CDC extends ViewNode.NodeB {};
            public static class Item1CDD extends ViewNode.NodeC {};
            public static class Item1CDE extends ViewNode.NodeC {};
            public static class Item1CDF extends ViewNode.NodeC {};
            public static class Item1CDG extends ViewNode.NodeD {};
            public static class Item1CDH extends ViewNode.NodeD {};
            public static class Item1CDI extends ViewNode.NodeD {};
            public static class Item1CDJ extends ViewNode.NodeE {};
            public static class Item1CDK extends ViewNode.NodeE {};
            public static class Item1CDL extends ViewNode.NodeE {};
		  };
		}; // END Section 1C
	}; // End of Group

	/**
	 * Group2 has the same layout as Group1, except that its ViewBase subclass is called Base2.
	 * Classes in different groups are distinct types even when they share a superclass and a
	 * letter pattern: Item1NB.class and Item2NB.class are different Class objects, and an
	 * instanceof check against one does not match the other.
	 */
	public static class Group2 {
		/**
		 * Container2 is Group2's only ViewContainer subclass. Its implicit constructor is public,
		 * because the class is public, and it calls ViewContainer's no-argument constructor.
		 */
		public static class Container2 extends ViewContainer {
		};

		/**
		 * Leaf2D to Leaf2M are ten ViewLeaf subclasses with no members of their own. Adding a
		 * field or method to one of them would change only that class, not its siblings or the
		 * matching leaves in other groups.
		 */
		public static class Leaf2D extends ViewLeaf {
		};

		public static class Leaf2E extends ViewLeaf {
		};

		public static class Leaf2F extends ViewLeaf {
		};

		public static class Leaf2G extends ViewLeaf {
		};

		public static class Leaf2H extends ViewLeaf {
		};

		public static class Leaf2I extends ViewLeaf {
		};

		public static class Leaf2J extends ViewLeaf {
		};

		public static class Leaf2K extends ViewLeaf {
		};

		public static class Leaf2L extends ViewLeaf {
		};

		public static class Leaf2M extends ViewLeaf {
		};

		/**
		 * Base2 is this group's only ViewBase subclass.
		 */
		public static class Base2 extends ViewBase {
		};

		/**
		 * Section2N repeats Section1N: Item2NA extends NodeA, followed by three items each for
		 * NodeB, NodeC, NodeD and NodeE, 13 in all.
		 */
		public static class Section2N {
			/**
			 * Item2NA is the NodeA subclass for Group2.
			 */
			public static class Item2NA extends ViewNode.NodeA {
			};

			public static class Item2NB extends ViewNode.NodeB {
			};

			public static class Item2NC extends ViewNode.NodeB {
			};

			public static class Item2ND extends ViewNode.NodeB {
			};

			public static class Item2NE extends ViewNode.NodeC {
			};

			public static class Item2NF extends ViewNode.NodeC {
			};

			public static class Item2NG extends ViewNode.NodeC {
			};

			public static class Item2NH extends ViewNode.NodeD {
			};

			public static class Item2NI extends ViewNode.NodeD {
			};

			public static class Item2NJ extends ViewNode.NodeD {
			};

			public static class Item2NK extends ViewNode.NodeE {
			};

			public static class Item2NL extends ViewNode.NodeE {
			};

			public static class Item2NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section2O has twelve items, with the superclass chosen by letter block. For example,
		 * Item2OK has K, which falls in J to L, so it extends NodeE.
		 */
		public static class Section2O {
			public static class Item2OA extends ViewNode.NodeB {
			};

			public static class Item2OB extends ViewNode.NodeB {
			};

			public static class Item2OC extends ViewNode.NodeB {
			};

			public static class Item2OD extends ViewNode.NodeC {
			};

			public static class Item2OE extends ViewNode.NodeC {
			};

			public static class Item2OF extends ViewNode.NodeC {
			};

			public static class Item2OG extends ViewNode.NodeD {
			};

			public static class Item2OH extends ViewNode.NodeD {
			};

			public static class Item2OI extends ViewNode.NodeD {
			};

			public static class Item2OJ extends ViewNode.NodeE {
			};

			public static class Item2OK extends ViewNode.NodeE {
			};

			public static class Item2OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section2P uses the same block mapping. For example, Item2PB has B, which falls in A to
		 * C, so it extends NodeB.
		 */
		public static class Section2P {
			public static class Item2PA extends ViewNode.NodeB {
			};

			public static class Item2PB extends ViewNode.NodeB {
			};

			public static class Item2PC extends ViewNode.NodeB {
			};

			public static class Item2PD extends ViewNode.NodeC {
			};

			public static class Item2PE extends ViewNode.NodeC {
			};

			public static class Item2PF extends ViewNode.NodeC {
			};

			public static class Item2PG extends ViewNode.NodeD {
			};

			public static class Item2PH extends ViewNode.NodeD {
			};

			public static class Item2PI extends ViewNode.NodeD {
			};

			public static class Item2PJ extends ViewNode.NodeE {
			};

			public static class Item2PK extends ViewNode.NodeE {
			};

			public static class Item2PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section2Q uses the same mapping. Item2QG opens its NodeD block, which runs from G to I.
		 */
		public static class Section2Q {
			public static class Item2QA extends ViewNode.NodeB {
			};

			public static class Item2QB extends ViewNode.NodeB {
			};

			public static class Item2QC extends ViewNode.NodeB {
			};

			public static class Item2QD extends ViewNode.NodeC {
			};

			public static class Item2QE extends ViewNode.NodeC {
			};

			public static class Item2QF extends ViewNode.NodeC {
			};

			public static class Item2QG extends ViewNode.NodeD {
			};

			public static class Item2QH extends ViewNode.NodeD {
			};

			public static class Item2QI extends ViewNode.NodeD {
			};

			public static class Item2QJ extends ViewNode.NodeE {
			};

			public static class Item2QK extends ViewNode.NodeE {
			};

			public static class Item2QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section2C holds the four subsections Sub2CA to Sub2CD, 48 items in total.
		 * Section2C.class.getDeclaredClasses() yields only the four subsections, not the items
		 * nested inside them.
		 */
		public static class Section2C {
			/**
			 * Sub2CA's items follow the A to L block mapping. Item2CAD is the first NodeC type in
			 * it.
			 */
			public static class Sub2CA {
				public static class Item2CAA extends ViewNode.NodeB {
				};

				public static class Item2CAB extends ViewNode.NodeB {
				};

				public static class Item2CAC extends ViewNode.NodeB {
				};

				public static class Item2CAD extends ViewNode.NodeC {
				};

				public static class Item2CAE extends ViewNode.NodeC {
				};

				public static class Item2CAF extends ViewNode.NodeC {
				};

				public static class Item2CAG extends ViewNode.NodeD {
				};

				public static class Item2CAH extends ViewNode.NodeD {
				};

				public static class Item2CAI extends ViewNode.NodeD {
				};

				public static class Item2CAJ extends ViewNode.NodeE {
				};

				public static class Item2CAK extends ViewNode.NodeE {
				};

				public static class Item2CAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub2CB has twelve items, three for each of NodeB to NodeE.
			 */
			public static class Sub2CB {
				public static class Item2CBA extends ViewNode.NodeB {
				};

				public static class Item2CBB extends ViewNode.NodeB {
				};

				public static class Item2CBC extends ViewNode.NodeB {
				};

				public static class Item2CBD extends ViewNode.NodeC {
				};

				public static class Item2CBE extends ViewNode.NodeC {
				};

				public static class Item2CBF extends ViewNode.NodeC {
				};

				public static class Item2CBG extends ViewNode.NodeD {
				};

				public static class Item2CBH extends ViewNode.NodeD {
				};

				public static class Item2CBI extends ViewNode.NodeD {
				};

				public static class Item2CBJ extends ViewNode.NodeE {
				};

				public static class Item2CBK extends ViewNode.NodeE {
				};

				public static class Item2CBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub2CC repeats the mapping. For example, Item2CCI has I, which falls in G to I, so
			 * it extends NodeD.
			 */
			public static class Sub2CC {
				public static class Item2CCA extends ViewNode.NodeB {
				};

				public static class Item2CCB extends ViewNode.NodeB {
				};

				public static class Item2CCC extends ViewNode.NodeB {
				};

				public static class Item2CCD extends ViewNode.NodeC {
				};

				public static class Item2CCE extends ViewNode.NodeC {
				};

				public static class Item2CCF extends ViewNode.NodeC {
				};

				public static class Item2CCG extends ViewNode.NodeD {
				};

				public static class Item2CCH extends ViewNode.NodeD {
				};

				public static class Item2CCI extends ViewNode.NodeD {
				};

				public static class Item2CCJ extends ViewNode.NodeE {
				};

				public static class Item2CCK extends ViewNode.NodeE {
				};

				public static class Item2CCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub2CD is Group2's last subsection, which brings the group's ViewNode subclass count
			 * to 97.
			 */
			public static class Sub2CD {
				public static class Item2CDA extends ViewNode.NodeB {
				};

				public static class Item2CDB extends ViewNode.NodeB {
				};

				public static class Item2CDC extends ViewNode.NodeB {
				};

				public static class Item2CDD extends ViewNode.NodeC {
				};

				public static class Item2CDE extends ViewNode.NodeC {
				};

				public static class Item2CDF extends ViewNode.NodeC {
				};

				public static class Item2CDG extends ViewNode.NodeD {
				};

				public static class Item2CDH extends ViewNode.NodeD {
				};

				public static class Item2CDI extends ViewNode.NodeD {
				};

				public static class Item2CDJ extends ViewNode.NodeE {
				};

				public static class Item2CDK extends ViewNode.NodeE {
				};

				public static class Item2CDL extends ViewNode.NodeE {
				};
			};
		};

	}; // End of Group

	/**
	 * Group3 follows the shared layout, but its subsection container is named Section3CC rather
	 * than Section3C. This makes paths one letter longer than in the other groups:
	 * ComponentTree.Group3.Section3CC.Sub3CCA.Item3CCAA instead of the Section3C, Sub3CA, Item3CAA
	 * pattern that a group-number substitution would produce.
	 */
	public static class Group3 {
		/**
		 * Container3 is the ViewContainer subclass for Group3.
		 */
		public static class Container3 extends ViewContainer {
		};

		/**
		 * Leaf3D to Leaf3M are the group's ten ViewLeaf types, lettered D to M.
		 */
		public static class Leaf3D extends ViewLeaf {
		};

		public static class Leaf3E extends ViewLeaf {
		};

		public static class Leaf3F extends ViewLeaf {
		};

		public static class Leaf3G extends ViewLeaf {
		};

		public static class Leaf3H extends ViewLeaf {
		};

		public static class Leaf3I extends ViewLeaf {
		};

		public static class Leaf3J extends ViewLeaf {
		};

		public static class Leaf3K extends ViewLeaf {
		};

		public static class Leaf3L extends ViewLeaf {
		};

		public static class Leaf3M extends ViewLeaf {
		};

		/**
		 * Base3 is Group3's only ViewBase subclass.
		 */
		public static class Base3 extends ViewBase {
		};

		/**
		 * Section3N has 13 items: Item3NA extends NodeA, and the next twelve items extend NodeB to
		 * NodeE in blocks of three.
		 */
		public static class Section3N {
			public static class Item3NA extends ViewNode.NodeA {
			};

			public static class Item3NB extends ViewNode.NodeB {
			};

			public static class Item3NC extends ViewNode.NodeB {
			};

			public static class Item3ND extends ViewNode.NodeB {
			};

			public static class Item3NE extends ViewNode.NodeC {
			};

			public static class Item3NF extends ViewNode.NodeC {
			};

			public static class Item3NG extends ViewNode.NodeC {
			};

			public static class Item3NH extends ViewNode.NodeD {
			};

			public static class Item3NI extends ViewNode.NodeD {
			};

			public static class Item3NJ extends ViewNode.NodeD {
			};

			public static class Item3NK extends ViewNode.NodeE {
			};

			public static class Item3NL extends ViewNode.NodeE {
			};

			public static class Item3NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section3O has twelve items. For example, Item3OD has D, which falls in D to F, so it
		 * extends NodeC.
		 */
		public static class Section3O {
			public static class Item3OA extends ViewNode.NodeB {
			};

			public static class Item3OB extends ViewNode.NodeB {
			};

			public static class Item3OC extends ViewNode.NodeB {
			};

			public static class Item3OD extends ViewNode.NodeC {
			};

			public static class Item3OE extends ViewNode.NodeC {
			};

			public static class Item3OF extends ViewNode.NodeC {
			};

			public static class Item3OG extends ViewNode.NodeD {
			};

			public static class Item3OH extends ViewNode.NodeD {
			};

			public static class Item3OI extends ViewNode.NodeD {
			};

			public static class Item3OJ extends ViewNode.NodeE {
			};

			public static class Item3OK extends ViewNode.NodeE {
			};

			public static class Item3OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section3P follows the same mapping, with three items for each of NodeB to NodeE.
		 */
		public static class Section3P {
			public static class Item3PA extends ViewNode.NodeB {
			};

			public static class Item3PB extends ViewNode.NodeB {
			};

			public static class Item3PC extends ViewNode.NodeB {
			};

			public static class Item3PD extends ViewNode.NodeC {
			};

			public static class Item3PE extends ViewNode.NodeC {
			};

			public static class Item3PF extends ViewNode.NodeC {
			};

			public static class Item3PG extends ViewNode.NodeD {
			};

			public static class Item3PH extends ViewNode.NodeD {
			};

			public static class Item3PI extends ViewNode.NodeD {
			};

			public static class Item3PJ extends ViewNode.NodeE {
			};

			public static class Item3PK extends ViewNode.NodeE {
			};

			public static class Item3PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section3Q is the last flat section of Group3. For example, Item3QL has L, which falls in
		 * J to L, so it extends NodeE.
		 */
		public static class Section3Q {
			public static class Item3QA extends ViewNode.NodeB {
			};

			public static class Item3QB extends ViewNode.NodeB {
			};

			public static class Item3QC extends ViewNode.NodeB {
			};

			public static class Item3QD extends ViewNode.NodeC {
			};

			public static class Item3QE extends ViewNode.NodeC {
			};

			public static class Item3QF extends ViewNode.NodeC {
			};

			public static class Item3QG extends ViewNode.NodeD {
			};

			public static class Item3QH extends ViewNode.NodeD {
			};

			public static class Item3QI extends ViewNode.NodeD {
			};

			public static class Item3QJ extends ViewNode.NodeE {
			};

			public static class Item3QK extends ViewNode.NodeE {
			};

			public static class Item3QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section3CC groups Sub3CCA to Sub3CCD. The doubled C carries into every name beneath it,
		 * so an item's name has five characters after the group digit, for example Item3CCAA,
		 * where other groups use four, for example Item2CAA.
		 */
		public static class Section3CC {
			/**
			 * In Sub3CCA, the last letter of each item's name picks its superclass. For example,
			 * Item3CCAG has G, which falls in G to I, so it extends NodeD.
			 */
			public static class Sub3CCA {
				public static class Item3CCAA extends ViewNode.NodeB {
				};

				public static class Item3CCAB extends ViewNode.NodeB {
				};

				public static class Item3CCAC extends ViewNode.NodeB {
				};

				public static class Item3CCAD extends ViewNode.NodeC {
				};

				public static class Item3CCAE extends ViewNode.NodeC {
				};

				public static class Item3CCAF extends ViewNode.NodeC {
				};

				public static class Item3CCAG extends ViewNode.NodeD {
				};

				public static class Item3CCAH extends ViewNode.NodeD {
				};

				public static class Item3CCAI extends ViewNode.NodeD {
				};

				public static class Item3CCAJ extends ViewNode.NodeE {
				};

				public static class Item3CCAK extends ViewNode.NodeE {
				};

				public static class Item3CCAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub3CCB repeats the mapping. For example, Item3CCBC has C, which falls in A to C, so
			 * it extends NodeB.
			 */
			public static class Sub3CCB {
				public static class Item3CCBA extends ViewNode.NodeB {
				};

				public static class Item3CCBB extends ViewNode.NodeB {
				};

				public static class Item3CCBC extends ViewNode.NodeB {
				};

				public static class Item3CCBD extends ViewNode.NodeC {
				};

				public static class Item3CCBE extends ViewNode.NodeC {
				};

				public static class Item3CCBF extends ViewNode.NodeC {
				};

				public static class Item3CCBG extends ViewNode.NodeD {
				};

				public static class Item3CCBH extends ViewNode.NodeD {
				};

				public static class Item3CCBI extends ViewNode.NodeD {
				};

				public static class Item3CCBJ extends ViewNode.NodeE {
				};

				public static class Item3CCBK extends ViewNode.NodeE {
				};

				public static class Item3CCBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub3CCC has twelve items, and its NodeC block runs from CCCD to CCCF.
			 */
			public static class Sub3CCC {
				public static class Item3CCCA extends ViewNode.NodeB {
				};

				public static class Item3CCCB extends ViewNode.NodeB {
				};

				public static class Item3CCCC extends ViewNode.NodeB {
				};

				public static class Item3CCCD extends ViewNode.NodeC {
				};

				public static class Item3CCCE extends ViewNode.NodeC {
				};

				public static class Item3CCCF extends ViewNode.NodeC {
				};

				public static class Item3CCCG extends ViewNode.NodeD {
				};

				public static class Item3CCCH extends ViewNode.NodeD {
				};

				public static class Item3CCCI extends ViewNode.NodeD {
				};

				public static class Item3CCCJ extends ViewNode.NodeE {
				};

				public static class Item3CCCK extends ViewNode.NodeE {
				};

				public static class Item3CCCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub3CCD is the last subsection of Group3. Its enclosing chain runs Section3CC,
			 * Group3, ComponentTree.
			 */
			public static class Sub3CCD {
				public static class Item3CCDA extends ViewNode.NodeB {
				};

				public static class Item3CCDB extends ViewNode.NodeB {
				};

				public static class Item3CCDC extends ViewNode.NodeB {
				};

				public static class Item3CCDD extends ViewNode.NodeC {
				};

				public static class Item3CCDE extends ViewNode.NodeC {
				};

				public static class Item3CCDF extends ViewNode.NodeC {
				};

				public static class Item3CCDG extends ViewNode.NodeD {
				};

				public static class Item3CCDH extends ViewNode.NodeD {
				};

				public static class Item3CCDI extends ViewNode.NodeD {
				};

				public static class Item3CCDJ extends ViewNode.NodeE {
				};

				public static class Item3CCDK extends ViewNode.NodeE {
				};

				public static class Item3CCDL extends ViewNode.NodeE {
				};
			};
		};
	}; // End of Group 3

	/**
	 * Group4 repeats the layout with Section4C and Sub4CA to Sub4CD. Like every group here, it
	 * holds no fields, so nothing is shared between its classes apart from what their superclasses
	 * provide.
	 */
	public static class Group4 {
		/**
		 * Container4 is the ViewContainer subclass for Group4.
		 */
		public static class Container4 extends ViewContainer {
		};

		/**
		 * Leaf4D to Leaf4M are ten ViewLeaf subclasses that can be told apart only by class
		 * identity.
		 */
		public static class Leaf4D extends ViewLeaf {
		};

		public static class Leaf4E extends ViewLeaf {
		};

		public static class Leaf4F extends ViewLeaf {
		};

		public static class Leaf4G extends ViewLeaf {
		};

		public static class Leaf4H extends ViewLeaf {
		};

		public static class Leaf4I extends ViewLeaf {
		};

		public static class Leaf4J extends ViewLeaf {
		};

		public static class Leaf4K extends ViewLeaf {
		};

		public static class Leaf4L extends ViewLeaf {
		};

		public static class Leaf4M extends ViewLeaf {
		};

		/**
		 * Base4 is Group4's only ViewBase subclass.
		 */
		public static class Base4 extends ViewBase {
		};

		/**
		 * Section4N has 13 items, starting with the NodeA subclass Item4NA.
		 */
		public static class Section4N {
			public static class Item4NA extends ViewNode.NodeA {
			};

			public static class Item4NB extends ViewNode.NodeB {
			};

			public static class Item4NC extends ViewNode.NodeB {
			};

			public static class Item4ND extends ViewNode.NodeB {
			};

			public static class Item4NE extends ViewNode.NodeC {
			};

			public static class Item4NF extends ViewNode.NodeC {
			};

			public static class Item4NG extends ViewNode.NodeC {
			};

			public static class Item4NH extends ViewNode.NodeD {
			};

			public static class Item4NI extends ViewNode.NodeD {
			};

			public static class Item4NJ extends ViewNode.NodeD {
			};

			public static class Item4NK extends ViewNode.NodeE {
			};

			public static class Item4NL extends ViewNode.NodeE {
			};

			public static class Item4NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section4O has twelve items. For example, Item4OE has E, which falls in D to F, so it
		 * extends NodeC.
		 */
		public static class Section4O {
			public static class Item4OA extends ViewNode.NodeB {
			};

			public static class Item4OB extends ViewNode.NodeB {
			};

			public static class Item4OC extends ViewNode.NodeB {
			};

			public static class Item4OD extends ViewNode.NodeC {
			};

			public static class Item4OE extends ViewNode.NodeC {
			};

			public static class Item4OF extends ViewNode.NodeC {
			};

			public static class Item4OG extends ViewNode.NodeD {
			};

			public static class Item4OH extends ViewNode.NodeD {
			};

			public static class Item4OI extends ViewNode.NodeD {
			};

			public static class Item4OJ extends ViewNode.NodeE {
			};

			public static class Item4OK extends ViewNode.NodeE {
			};

			public static class Item4OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section4P has twelve items. For example, Item4PH has H, which falls in G to I, so it
		 * extends NodeD.
		 */
		public static class Section4P {
			public static class Item4PA extends ViewNode.NodeB {
			};

			public static class Item4PB extends ViewNode.NodeB {
			};

			public static class Item4PC extends ViewNode.NodeB {
			};

			public static class Item4PD extends ViewNode.NodeC {
			};

			public static class Item4PE extends ViewNode.NodeC {
			};

			public static class Item4PF extends ViewNode.NodeC {
			};

			public static class Item4PG extends ViewNode.NodeD {
			};

			public static class Item4PH extends ViewNode.NodeD {
			};

			public static class Item4PI extends ViewNode.NodeD {
			};

			public static class Item4PJ extends ViewNode.NodeE {
			};

			public static class Item4PK extends ViewNode.NodeE {
			};

			public static class Item4PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section4Q has twelve items. For example, Item4QJ has J, which opens the J to L block, so
		 * it extends NodeE.
		 */
		public static class Section4Q {
			public static class Item4QA extends ViewNode.NodeB {
			};

			public static class Item4QB extends ViewNode.NodeB {
			};

			public static class Item4QC extends ViewNode.NodeB {
			};

			public static class Item4QD extends ViewNode.NodeC {
			};

			public static class Item4QE extends ViewNode.NodeC {
			};

			public static class Item4QF extends ViewNode.NodeC {
			};

			public static class Item4QG extends ViewNode.NodeD {
			};

			public static class Item4QH extends ViewNode.NodeD {
			};

			public static class Item4QI extends ViewNode.NodeD {
			};

			public static class Item4QJ extends ViewNode.NodeE {
			};

			public static class Item4QK extends ViewNode.NodeE {
			};

			public static class Item4QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section4C holds four subsections of twelve items each. Calling getEnclosingClass() on
		 * Item4CBA.class returns Sub4CB, then Section4C, then Group4, then ComponentTree.
		 */
		public static class Section4C {
			/**
			 * Sub4CA follows the A to L mapping, with three items each for NodeB, NodeC, NodeD and
			 * NodeE.
			 */
			public static class Sub4CA {
				public static class Item4CAA extends ViewNode.NodeB {
				};

				public static class Item4CAB extends ViewNode.NodeB {
				};

				public static class Item4CAC extends ViewNode.NodeB {
				};

				public static class Item4CAD extends ViewNode.NodeC {
				};

				public static class Item4CAE extends ViewNode.NodeC {
				};

				public static class Item4CAF extends ViewNode.NodeC {
				};

				public static class Item4CAG extends ViewNode.NodeD {
				};

				public static class Item4CAH extends ViewNode.NodeD {
				};

				public static class Item4CAI extends ViewNode.NodeD {
				};

				public static class Item4CAJ extends ViewNode.NodeE {
				};

				public static class Item4CAK extends ViewNode.NodeE {
				};

				public static class Item4CAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub4CB uses the same mapping, so Item4CBA extends NodeB.
			 */
			public static class Sub4CB {
				public static class Item4CBA extends ViewNode.NodeB {
				};

				public static class Item4CBB extends ViewNode.NodeB {
				};

				public static class Item4CBC extends ViewNode.NodeB {
				};

				public static class Item4CBD extends ViewNode.NodeC {
				};

				public static class Item4CBE extends ViewNode.NodeC {
				};

				public static class Item4CBF extends ViewNode.NodeC {
				};

				public static class Item4CBG extends ViewNode.NodeD {
				};

				public static class Item4CBH extends ViewNode.NodeD {
				};

				public static class Item4CBI extends ViewNode.NodeD {
				};

				public static class Item4CBJ extends ViewNode.NodeE {
				};

				public static class Item4CBK extends ViewNode.NodeE {
				};

				public static class Item4CBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub4CC repeats the mapping. For example, Item4CCK has K, which falls in J to L, so
			 * it extends NodeE.
			 */
			public static class Sub4CC {
				public static class Item4CCA extends ViewNode.NodeB {
				};

				public static class Item4CCB extends ViewNode.NodeB {
				};

				public static class Item4CCC extends ViewNode.NodeB {
				};

				public static class Item4CCD extends ViewNode.NodeC {
				};

				public static class Item4CCE extends ViewNode.NodeC {
				};

				public static class Item4CCF extends ViewNode.NodeC {
				};

				public static class Item4CCG extends ViewNode.NodeD {
				};

				public static class Item4CCH extends ViewNode.NodeD {
				};

				public static class Item4CCI extends ViewNode.NodeD {
				};

				public static class Item4CCJ extends ViewNode.NodeE {
				};

				public static class Item4CCK extends ViewNode.NodeE {
				};

				public static class Item4CCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub4CD is the last subsection of Group4.
			 */
			public static class Sub4CD {
				public static class Item4CDA extends ViewNode.NodeB {
				};

				public static class Item4CDB extends ViewNode.NodeB {
				};

				public static class Item4CDC extends ViewNode.NodeB {
				};

				public static class Item4CDD extends ViewNode.NodeC {
				};

				public static class Item4CDE extends ViewNode.NodeC {
				};

				public static class Item4CDF extends ViewNode.NodeC {
				};

				public static class Item4CDG extends ViewNode.NodeD {
				};

				public static class Item4CDH extends ViewNode.NodeD {
				};

				public static class Item4CDI extends ViewNode.NodeD {
				};

				public static class Item4CDJ extends ViewNode.NodeE {
				};

				public static class Item4CDK extends ViewNode.NodeE {
				};

				public static class Item4CDL extends ViewNode.NodeE {
				};
			};
		};
	}; // End of Group 4

	/**
	 * Group5 repeats the layout, with Base5 as its ViewBase subclass and Section5C holding Sub5CA
	 * to Sub5CD.
	 */
	public static class Group5 {
		/**
		 * Container5's implicit constructor calls ViewContainer's no-argument constructor, so any
		 * change to that superclass's constructors affects this class too.
		 */
		public static class Container5 extends ViewContainer {
		};

		/**
		 * Leaf5D to Leaf5M are ten ViewLeaf subclasses.
		 */
		public static class Leaf5D extends ViewLeaf {
		};

		public static class Leaf5E extends ViewLeaf {
		};

		public static class Leaf5F extends ViewLeaf {
		};

		public static class Leaf5G extends ViewLeaf {
		};

		public static class Leaf5H extends ViewLeaf {
		};

		public static class Leaf5I extends ViewLeaf {
		};

		public static class Leaf5J extends ViewLeaf {
		};

		public static class Leaf5K extends ViewLeaf {
		};

		public static class Leaf5L extends ViewLeaf {
		};

		public static class Leaf5M extends ViewLeaf {
		};

		/**
		 * Base5 is the ViewBase subclass for Group5.
		 */
		public static class Base5 extends ViewBase {
		};

		/**
		 * Section5N has 13 items. Item5NA extends NodeA, and NB to NM fill the four blocks of
		 * three.
		 */
		public static class Section5N {
			public static class Item5NA extends ViewNode.NodeA {
			};

			public static class Item5NB extends ViewNode.NodeB {
			};

			public static class Item5NC extends ViewNode.NodeB {
			};

			public static class Item5ND extends ViewNode.NodeB {
			};

			public static class Item5NE extends ViewNode.NodeC {
			};

			public static class Item5NF extends ViewNode.NodeC {
			};

			public static class Item5NG extends ViewNode.NodeC {
			};

			public static class Item5NH extends ViewNode.NodeD {
			};

			public static class Item5NI extends ViewNode.NodeD {
			};

			public static class Item5NJ extends ViewNode.NodeD {
			};

			public static class Item5NK extends ViewNode.NodeE {
			};

			public static class Item5NL extends ViewNode.NodeE {
			};

			public static class Item5NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section5O has twelve items. For example, Item5OF has F, which falls in D to F, so it
		 * extends NodeC.
		 */
		public static class Section5O {
			public static class Item5OA extends ViewNode.NodeB {
			};

			public static class Item5OB extends ViewNode.NodeB {
			};

			public static class Item5OC extends ViewNode.NodeB {
			};

			public static class Item5OD extends ViewNode.NodeC {
			};

			public static class Item5OE extends ViewNode.NodeC {
			};

			public static class Item5OF extends ViewNode.NodeC {
			};

			public static class Item5OG extends ViewNode.NodeD {
			};

			public static class Item5OH extends ViewNode.NodeD {
			};

			public static class Item5OI extends ViewNode.NodeD {
			};

			public static class Item5OJ extends ViewNode.NodeE {
			};

			public static class Item5OK extends ViewNode.NodeE {
			};

			public static class Item5OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section5P has twelve items. For example, Item5PI has I, which falls in G to I, so it
		 * extends NodeD.
		 */
		public static class Section5P {
			public static class Item5PA extends ViewNode.NodeB {
			};

			public static class Item5PB extends ViewNode.NodeB {
			};

			public static class Item5PC extends ViewNode.NodeB {
			};

			public static class Item5PD extends ViewNode.NodeC {
			};

			public static class Item5PE extends ViewNode.NodeC {
			};

			public static class Item5PF extends ViewNode.NodeC {
			};

			public static class Item5PG extends ViewNode.NodeD {
			};

			public static class Item5PH extends ViewNode.NodeD {
			};

			public static class Item5PI extends ViewNode.NodeD {
			};

			public static class Item5PJ extends ViewNode.NodeE {
			};

			public static class Item5PK extends ViewNode.NodeE {
			};

			public static class Item5PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section5Q has twelve items. For example, Item5QA has A, which falls in A to C, so it
		 * extends NodeB.
		 */
		public static class Section5Q {
			public static class Item5QA extends ViewNode.NodeB {
			};

			public static class Item5QB extends ViewNode.NodeB {
			};

			public static class Item5QC extends ViewNode.NodeB {
			};

			public static class Item5QD extends ViewNode.NodeC {
			};

			public static class Item5QE extends ViewNode.NodeC {
			};

			public static class Item5QF extends ViewNode.NodeC {
			};

			public static class Item5QG extends ViewNode.NodeD {
			};

			public static class Item5QH extends ViewNode.NodeD {
			};

			public static class Item5QI extends ViewNode.NodeD {
			};

			public static class Item5QJ extends ViewNode.NodeE {
			};

			public static class Item5QK extends ViewNode.NodeE {
			};

			public static class Item5QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section5C groups four subsections, which brings Group5's ViewNode subclass count to 97.
		 */
		public static class Section5C {
			/**
			 * Sub5CA's items run from CAA to CAL, three for each superclass.
			 */
			public static class Sub5CA {
				public static class Item5CAA extends ViewNode.NodeB {
				};

				public static class Item5CAB extends ViewNode.NodeB {
				};

				public static class Item5CAC extends ViewNode.NodeB {
				};

				public static class Item5CAD extends ViewNode.NodeC {
				};

				public static class Item5CAE extends ViewNode.NodeC {
				};

				public static class Item5CAF extends ViewNode.NodeC {
				};

				public static class Item5CAG extends ViewNode.NodeD {
				};

				public static class Item5CAH extends ViewNode.NodeD {
				};

				public static class Item5CAI extends ViewNode.NodeD {
				};

				public static class Item5CAJ extends ViewNode.NodeE {
				};

				public static class Item5CAK extends ViewNode.NodeE {
				};

				public static class Item5CAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub5CB repeats the mapping. For example, Item5CBH extends NodeD.
			 */
			public static class Sub5CB {
				public static class Item5CBA extends ViewNode.NodeB {
				};

				public static class Item5CBB extends ViewNode.NodeB {
				};

				public static class Item5CBC extends ViewNode.NodeB {
				};

				public static class Item5CBD extends ViewNode.NodeC {
				};

				public static class Item5CBE extends ViewNode.NodeC {
				};

				public static class Item5CBF extends ViewNode.NodeC {
				};

				public static class Item5CBG extends ViewNode.NodeD {
				};

				public static class Item5CBH extends ViewNode.NodeD {
				};

				public static class Item5CBI extends ViewNode.NodeD {
				};

				public static class Item5CBJ extends ViewNode.NodeE {
				};

				public static class Item5CBK extends ViewNode.NodeE {
				};

				public static class Item5CBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub5CC repeats the mapping. For example, Item5CCE extends NodeC.
			 */
			public static class Sub5CC {
				public static class Item5CCA extends ViewNode.NodeB {
				};

				public static class Item5CCB extends ViewNode.NodeB {
				};

				public static class Item5CCC extends ViewNode.NodeB {
				};

				public static class Item5CCD extends ViewNode.NodeC {
				};

				public static class Item5CCE extends ViewNode.NodeC {
				};

				public static class Item5CCF extends ViewNode.NodeC {
				};

				public static class Item5CCG extends ViewNode.NodeD {
				};

				public static class Item5CCH extends ViewNode.NodeD {
				};

				public static class Item5CCI extends ViewNode.NodeD {
				};

				public static class Item5CCJ extends ViewNode.NodeE {
				};

				public static class Item5CCK extends ViewNode.NodeE {
				};

				public static class Item5CCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub5CD is the last subsection of Group5. Its final item, Item5CDL, extends NodeE.
			 */
			public static class Sub5CD {
				public static class Item5CDA extends ViewNode.NodeB {
				};

				public static class Item5CDB extends ViewNode.NodeB {
				};

				public static class Item5CDC extends ViewNode.NodeB {
				};

				public static class Item5CDD extends ViewNode.NodeC {
				};

				public static class Item5CDE extends ViewNode.NodeC {
				};

				public static class Item5CDF extends ViewNode.NodeC {
				};

				public static class Item5CDG extends ViewNode.NodeD {
				};

				public static class Item5CDH extends ViewNode.NodeD {
				};

				public static class Item5CDI extends ViewNode.NodeD {
				};

				public static class Item5CDJ extends ViewNode.NodeE {
				};

				public static class Item5CDK extends ViewNode.NodeE {
				};

				public static class Item5CDL extends ViewNode.NodeE {
				};
			};
		};
	}; // End of Group 5

	/**
	 * Group6 repeats the layout. Its members' binary names start with
	 * app.model.ComponentTree$Group6$.
	 */
	public static class Group6 {
		/**
		 * Container6 is Group6's only ViewContainer subclass.
		 */
		public static class Container6 extends ViewContainer {
		};

		/**
		 * Leaf6D to Leaf6M are the group's ten ViewLeaf types.
		 */
		public static class Leaf6D extends ViewLeaf {
		};

		public static class Leaf6E extends ViewLeaf {
		};

		public static class Leaf6F extends ViewLeaf {
		};

		public static class Leaf6G extends ViewLeaf {
		};

		public static class Leaf6H extends ViewLeaf {
		};

		public static class Leaf6I extends ViewLeaf {
		};

		public static class Leaf6J extends ViewLeaf {
		};

		public static class Leaf6K extends ViewLeaf {
		};

		public static class Leaf6L extends ViewLeaf {
		};

		public static class Leaf6M extends ViewLeaf {
		};

		/**
		 * Base6 is the ViewBase subclass for Group6.
		 */
		public static class Base6 extends ViewBase {
		};

		/**
		 * Section6N has 13 items, with Item6NA as the group's only NodeA type.
		 */
		public static class Section6N {
			public static class Item6NA extends ViewNode.NodeA {
			};

			public static class Item6NB extends ViewNode.NodeB {
			};

			public static class Item6NC extends ViewNode.NodeB {
			};

			public static class Item6ND extends ViewNode.NodeB {
			};

			public static class Item6NE extends ViewNode.NodeC {
			};

			public static class Item6NF extends ViewNode.NodeC {
			};

			public static class Item6NG extends ViewNode.NodeC {
			};

			public static class Item6NH extends ViewNode.NodeD {
			};

			public static class Item6NI extends ViewNode.NodeD {
			};

			public static class Item6NJ extends ViewNode.NodeD {
			};

			public static class Item6NK extends ViewNode.NodeE {
			};

			public static class Item6NL extends ViewNode.NodeE {
			};

			public static class Item6NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section6O has twelve items. For example, Item6OB extends NodeB.
		 */
		public static class Section6O {
			public static class Item6OA extends ViewNode.NodeB {
			};

			public static class Item6OB extends ViewNode.NodeB {
			};

			public static class Item6OC extends ViewNode.NodeB {
			};

			public static class Item6OD extends ViewNode.NodeC {
			};

			public static class Item6OE extends ViewNode.NodeC {
			};

			public static class Item6OF extends ViewNode.NodeC {
			};

			public static class Item6OG extends ViewNode.NodeD {
			};

			public static class Item6OH extends ViewNode.NodeD {
			};

			public static class Item6OI extends ViewNode.NodeD {
			};

			public static class Item6OJ extends ViewNode.NodeE {
			};

			public static class Item6OK extends ViewNode.NodeE {
			};

			public static class Item6OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section6P has twelve items. For example, Item6PK extends NodeE.
		 */
		public static class Section6P {
			public static class Item6PA extends ViewNode.NodeB {
			};

			public static class Item6PB extends ViewNode.NodeB {
			};

			public static class Item6PC extends ViewNode.NodeB {
			};

			public static class Item6PD extends ViewNode.NodeC {
			};

			public static class Item6PE extends ViewNode.NodeC {
			};

			public static class Item6PF extends ViewNode.NodeC {
			};

			public static class Item6PG extends ViewNode.NodeD {
			};

			public static class Item6PH extends ViewNode.NodeD {
			};

			public static class Item6PI extends ViewNode.NodeD {
			};

			public static class Item6PJ extends ViewNode.NodeE {
			};

			public static class Item6PK extends ViewNode.NodeE {
			};

			public static class Item6PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section6Q has twelve items. For example, Item6QG extends NodeD.
		 */
		public static class Section6Q {
			public static class Item6QA extends ViewNode.NodeB {
			};

			public static class Item6QB extends ViewNode.NodeB {
			};

			public static class Item6QC extends ViewNode.NodeB {
			};

			public static class Item6QD extends ViewNode.NodeC {
			};

			public static class Item6QE extends ViewNode.NodeC {
			};

			public static class Item6QF extends ViewNode.NodeC {
			};

			public static class Item6QG extends ViewNode.NodeD {
			};

			public static class Item6QH extends ViewNode.NodeD {
			};

			public static class Item6QI extends ViewNode.NodeD {
			};

			public static class Item6QJ extends ViewNode.NodeE {
			};

			public static class Item6QK extends ViewNode.NodeE {
			};

			public static class Item6QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section6C contains Sub6CA to Sub6CD, 48 items in total.
		 */
		public static class Section6C {
			/**
			 * Sub6CA follows the A to L block mapping.
			 */
			public static class Sub6CA {
				public static class Item6CAA extends ViewNode.NodeB {
				};

				public static class Item6CAB extends ViewNode.NodeB {
				};

				public static class Item6CAC extends ViewNode.NodeB {
				};

				public static class Item6CAD extends ViewNode.NodeC {
				};

				public static class Item6CAE extends ViewNode.NodeC {
				};

				public static class Item6CAF extends ViewNode.NodeC {
				};

				public static class Item6CAG extends ViewNode.NodeD {
				};

				public static class Item6CAH extends ViewNode.NodeD {
				};

				public static class Item6CAI extends ViewNode.NodeD {
				};

				public static class Item6CAJ extends ViewNode.NodeE {
				};

				public static class Item6CAK extends ViewNode.NodeE {
				};

				public static class Item6CAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub6CB repeats the mapping. For example, Item6CBF extends NodeC.
			 */
			public static class Sub6CB {
				public static class Item6CBA extends ViewNode.NodeB {
				};

				public static class Item6CBB extends ViewNode.NodeB {
				};

				public static class Item6CBC extends ViewNode.NodeB {
				};

				public static class Item6CBD extends ViewNode.NodeC {
				};

				public static class Item6CBE extends ViewNode.NodeC {
				};

				public static class Item6CBF extends ViewNode.NodeC {
				};

				public static class Item6CBG extends ViewNode.NodeD {
				};

				public static class Item6CBH extends ViewNode.NodeD {
				};

				public static class Item6CBI extends ViewNode.NodeD {
				};

				public static class Item6CBJ extends ViewNode.NodeE {
				};

				public static class Item6CBK extends ViewNode.NodeE {
				};

				public static class Item6CBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub6CC repeats the mapping. For example, Item6CCL extends NodeE.
			 */
			public static class Sub6CC {
				public static class Item6CCA extends ViewNode.NodeB {
				};

				public static class Item6CCB extends ViewNode.NodeB {
				};

				public static class Item6CCC extends ViewNode.NodeB {
				};

				public static class Item6CCD extends ViewNode.NodeC {
				};

				public static class Item6CCE extends ViewNode.NodeC {
				};

				public static class Item6CCF extends ViewNode.NodeC {
				};

				public static class Item6CCG extends ViewNode.NodeD {
				};

				public static class Item6CCH extends ViewNode.NodeD {
				};

				public static class Item6CCI extends ViewNode.NodeD {
				};

				public static class Item6CCJ extends ViewNode.NodeE {
				};

				public static class Item6CCK extends ViewNode.NodeE {
				};

				public static class Item6CCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub6CD is the last subsection of Group6.
			 */
			public static class Sub6CD {
				public static class Item6CDA extends ViewNode.NodeB {
				};

				public static class Item6CDB extends ViewNode.NodeB {
				};

				public static class Item6CDC extends ViewNode.NodeB {
				};

				public static class Item6CDD extends ViewNode.NodeC {
				};

				public static class Item6CDE extends ViewNode.NodeC {
				};

				public static class Item6CDF extends ViewNode.NodeC {
				};

				public static class Item6CDG extends ViewNode.NodeD {
				};

				public static class Item6CDH extends ViewNode.NodeD {
				};

				public static class Item6CDI extends ViewNode.NodeD {
				};

				public static class Item6CDJ extends ViewNode.NodeE {
				};

				public static class Item6CDK extends ViewNode.NodeE {
				};

				public static class Item6CDL extends ViewNode.NodeE {
				};
			};
		};
	}; // End of Group 6

	/**
	 * Group7 repeats the layout, with Base7 as its ViewBase subclass and Section7C as its
	 * subsection container.
	 */
	public static class Group7 {
		/**
		 * Container7 is the ViewContainer subclass for Group7.
		 */
		public static class Container7 extends ViewContainer {
		};

		/**
		 * Leaf7D to Leaf7M are ten ViewLeaf subclasses.
		 */
		public static class Leaf7D extends ViewLeaf {
		};

		public static class Leaf7E extends ViewLeaf {
		};

		public static class Leaf7F extends ViewLeaf {
		};

		public static class Leaf7G extends ViewLeaf {
		};

		public static class Leaf7H extends ViewLeaf {
		};

		public static class Leaf7I extends ViewLeaf {
		};

		public static class Leaf7J extends ViewLeaf {
		};

		public static class Leaf7K extends ViewLeaf {
		};

		public static class Leaf7L extends ViewLeaf {
		};

		public static class Leaf7M extends ViewLeaf {
		};

		/**
		 * Base7 is Group7's only ViewBase subclass.
		 */
		public static class Base7 extends ViewBase {
		};

		/**
		 * Section7N has 13 items, the first of which, Item7NA, extends NodeA.
		 */
		public static class Section7N {
			public static class Item7NA extends ViewNode.NodeA {
			};

			public static class Item7NB extends ViewNode.NodeB {
			};

			public static class Item7NC extends ViewNode.NodeB {
			};

			public static class Item7ND extends ViewNode.NodeB {
			};

			public static class Item7NE extends ViewNode.NodeC {
			};

			public static class Item7NF extends ViewNode.NodeC {
			};

			public static class Item7NG extends ViewNode.NodeC {
			};

			public static class Item7NH extends ViewNode.NodeD {
			};

			public static class Item7NI extends ViewNode.NodeD {
			};

			public static class Item7NJ extends ViewNode.NodeD {
			};

			public static class Item7NK extends ViewNode.NodeE {
			};

			public static class Item7NL extends ViewNode.NodeE {
			};

			public static class Item7NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section7O has twelve items. For example, Item7OC extends NodeB.
		 */
		public static class Section7O {
			public static class Item7OA extends ViewNode.NodeB {
			};

			public static class Item7OB extends ViewNode.NodeB {
			};

			public static class Item7OC extends ViewNode.NodeB {
			};

			public static class Item7OD extends ViewNode.NodeC {
			};

			public static class Item7OE extends ViewNode.NodeC {
			};

			public static class Item7OF extends ViewNode.NodeC {
			};

			public static class Item7OG extends ViewNode.NodeD {
			};

			public static class Item7OH extends ViewNode.NodeD {
			};

			public static class Item7OI extends ViewNode.NodeD {
			};

			public static class Item7OJ extends ViewNode.NodeE {
			};

			public static class Item7OK extends ViewNode.NodeE {
			};

			public static class Item7OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section7P has twelve items. For example, Item7PG extends NodeD.
		 */
		public static class Section7P {
			public static class Item7PA extends ViewNode.NodeB {
			};

			public static class Item7PB extends ViewNode.NodeB {
			};

			public static class Item7PC extends ViewNode.NodeB {
			};

			public static class Item7PD extends ViewNode.NodeC {
			};

			public static class Item7PE extends ViewNode.NodeC {
			};

			public static class Item7PF extends ViewNode.NodeC {
			};

			public static class Item7PG extends ViewNode.NodeD {
			};

			public static class Item7PH extends ViewNode.NodeD {
			};

			public static class Item7PI extends ViewNode.NodeD {
			};

			public static class Item7PJ extends ViewNode.NodeE {
			};

			public static class Item7PK extends ViewNode.NodeE {
			};

			public static class Item7PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section7Q has twelve items. For example, Item7QE extends NodeC.
		 */
		public static class Section7Q {
			public static class Item7QA extends ViewNode.NodeB {
			};

			public static class Item7QB extends ViewNode.NodeB {
			};

			public static class Item7QC extends ViewNode.NodeB {
			};

			public static class Item7QD extends ViewNode.NodeC {
			};

			public static class Item7QE extends ViewNode.NodeC {
			};

			public static class Item7QF extends ViewNode.NodeC {
			};

			public static class Item7QG extends ViewNode.NodeD {
			};

			public static class Item7QH extends ViewNode.NodeD {
			};

			public static class Item7QI extends ViewNode.NodeD {
			};

			public static class Item7QJ extends ViewNode.NodeE {
			};

			public static class Item7QK extends ViewNode.NodeE {
			};

			public static class Item7QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section7C holds four twelve-item subsections.
		 */
		public static class Section7C {
			/**
			 * Sub7CA's items are lettered CAA to CAL.
			 */
			public static class Sub7CA {
				public static class Item7CAA extends ViewNode.NodeB {
				};

				public static class Item7CAB extends ViewNode.NodeB {
				};

				public static class Item7CAC extends ViewNode.NodeB {
				};

				public static class Item7CAD extends ViewNode.NodeC {
				};

				public static class Item7CAE extends ViewNode.NodeC {
				};

				public static class Item7CAF extends ViewNode.NodeC {
				};

				public static class Item7CAG extends ViewNode.NodeD {
				};

				public static class Item7CAH extends ViewNode.NodeD {
				};

				public static class Item7CAI extends ViewNode.NodeD {
				};

				public static class Item7CAJ extends ViewNode.NodeE {
				};

				public static class Item7CAK extends ViewNode.NodeE {
				};

				public static class Item7CAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub7CB repeats the mapping. For example, Item7CBK extends NodeE.
			 */
			public static class Sub7CB {
				public static class Item7CBA extends ViewNode.NodeB {
				};

				public static class Item7CBB extends ViewNode.NodeB {
				};

				public static class Item7CBC extends ViewNode.NodeB {
				};

				public static class Item7CBD extends ViewNode.NodeC {
				};

				public static class Item7CBE extends ViewNode.NodeC {
				};

				public static class Item7CBF extends ViewNode.NodeC {
				};

				public static class Item7CBG extends ViewNode.NodeD {
				};

				public static class Item7CBH extends ViewNode.NodeD {
				};

				public static class Item7CBI extends ViewNode.NodeD {
				};

				public static class Item7CBJ extends ViewNode.NodeE {
				};

				public static class Item7CBK extends ViewNode.NodeE {
				};

				public static class Item7CBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub7CC repeats the mapping. For example, Item7CCB extends NodeB.
			 */
			public static class Sub7CC {
				public static class Item7CCA extends ViewNode.NodeB {
				};

				public static class Item7CCB extends ViewNode.NodeB {
				};

				public static class Item7CCC extends ViewNode.NodeB {
				};

				public static class Item7CCD extends ViewNode.NodeC {
				};

				public static class Item7CCE extends ViewNode.NodeC {
				};

				public static class Item7CCF extends ViewNode.NodeC {
				};

				public static class Item7CCG extends ViewNode.NodeD {
				};

				public static class Item7CCH extends ViewNode.NodeD {
				};

				public static class Item7CCI extends ViewNode.NodeD {
				};

				public static class Item7CCJ extends ViewNode.NodeE {
				};

				public static class Item7CCK extends ViewNode.NodeE {
				};

				public static class Item7CCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub7CD is the last subsection of Group7.
			 */
			public static class Sub7CD {
				public static class Item7CDA extends ViewNode.NodeB {
				};

				public static class Item7CDB extends ViewNode.NodeB {
				};

				public static class Item7CDC extends ViewNode.NodeB {
				};

				public static class Item7CDD extends ViewNode.NodeC {
				};

				public static class Item7CDE extends ViewNode.NodeC {
				};

				public static class Item7CDF extends ViewNode.NodeC {
				};

				public static class Item7CDG extends ViewNode.NodeD {
				};

				public static class Item7CDH extends ViewNode.NodeD {
				};

				public static class Item7CDI extends ViewNode.NodeD {
				};

				public static class Item7CDJ extends ViewNode.NodeE {
				};

				public static class Item7CDK extends ViewNode.NodeE {
				};

				public static class Item7CDL extends ViewNode.NodeE {
				};
			};
		};
	}; // End of Group 7
	
	/**
	 * Group8 repeats the layout. Its Class objects are distinct from those of the same-lettered
	 * classes in other groups.
	 */
	public static class Group8 {
		/**
		 * Container8 is the ViewContainer subclass for Group8.
		 */
		public static class Container8 extends ViewContainer {
		};

		/**
		 * Leaf8D to Leaf8M are ten ViewLeaf subclasses.
		 */
		public static class Leaf8D extends ViewLeaf {
		};

		public static class Leaf8E extends ViewLeaf {
		};

		public static class Leaf8F extends ViewLeaf {
		};

		public static class Leaf8G extends ViewLeaf {
		};

		public static class Leaf8H extends ViewLeaf {
		};

		public static class Leaf8I extends ViewLeaf {
		};

		public static class Leaf8J extends ViewLeaf {
		};

		public static class Leaf8K extends ViewLeaf {
		};

		public static class Leaf8L extends ViewLeaf {
		};

		public static class Leaf8M extends ViewLeaf {
		};

		/**
		 * Base8 is Group8's ViewBase subclass.
		 */
		public static class Base8 extends ViewBase {
		};

		/**
		 * Section8N has 13 items, starting with the NodeA subclass Item8NA.
		 */
		public static class Section8N {
			public static class Item8NA extends ViewNode.NodeA {
			};

			public static class Item8NB extends ViewNode.NodeB {
			};

			public static class Item8NC extends ViewNode.NodeB {
			};

			public static class Item8ND extends ViewNode.NodeB {
			};

			public static class Item8NE extends ViewNode.NodeC {
			};

			public static class Item8NF extends ViewNode.NodeC {
			};

			public static class Item8NG extends ViewNode.NodeC {
			};

			public static class Item8NH extends ViewNode.NodeD {
			};

			public static class Item8NI extends ViewNode.NodeD {
			};

			public static class Item8NJ extends ViewNode.NodeD {
			};

			public static class Item8NK extends ViewNode.NodeE {
			};

			public static class Item8NL extends ViewNode.NodeE {
			};

			public static class Item8NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section8O has twelve items. For example, Item8OJ extends NodeE.
		 */
		public static class Section8O {
			public static class Item8OA extends ViewNode.NodeB {
			};

			public static class Item8OB extends ViewNode.NodeB {
			};

			public static class Item8OC extends ViewNode.NodeB {
			};

			public static class Item8OD extends ViewNode.NodeC {
			};

			public static class Item8OE extends ViewNode.NodeC {
			};

			public static class Item8OF extends ViewNode.NodeC {
			};

			public static class Item8OG extends ViewNode.NodeD {
			};

			public static class Item8OH extends ViewNode.NodeD {
			};

			public static class Item8OI extends ViewNode.NodeD {
			};

			public static class Item8OJ extends ViewNode.NodeE {
			};

			public static class Item8OK extends ViewNode.NodeE {
			};

			public static class Item8OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section8P has twelve items. For example, Item8PD extends NodeC.
		 */
		public static class Section8P {
			public static class Item8PA extends ViewNode.NodeB {
			};

			public static class Item8PB extends ViewNode.NodeB {
			};

			public static class Item8PC extends ViewNode.NodeB {
			};

			public static class Item8PD extends ViewNode.NodeC {
			};

			public static class Item8PE extends ViewNode.NodeC {
			};

			public static class Item8PF extends ViewNode.NodeC {
			};

			public static class Item8PG extends ViewNode.NodeD {
			};

			public static class Item8PH extends ViewNode.NodeD {
			};

			public static class Item8PI extends ViewNode.NodeD {
			};

			public static class Item8PJ extends ViewNode.NodeE {
			};

			public static class Item8PK extends ViewNode.NodeE {
			};

			public static class Item8PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section8Q has twelve items. For example, Item8QH extends NodeD.
		 */
		public static class Section8Q {
			public static class Item8QA extends ViewNode.NodeB {
			};

			public static class Item8QB extends ViewNode.NodeB {
			};

			public static class Item8QC extends ViewNode.NodeB {
			};

			public static class Item8QD extends ViewNode.NodeC {
			};

			public static class Item8QE extends ViewNode.NodeC {
			};

			public static class Item8QF extends ViewNode.NodeC {
			};

			public static class Item8QG extends ViewNode.NodeD {
			};

			public static class Item8QH extends ViewNode.NodeD {
			};

			public static class Item8QI extends ViewNode.NodeD {
			};

			public static class Item8QJ extends ViewNode.NodeE {
			};

			public static class Item8QK extends ViewNode.NodeE {
			};

			public static class Item8QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section8C holds Sub8CA to Sub8CD.
		 */
		public static class Section8C {
			/**
			 * Sub8CA follows the A to L mapping.
			 */
			public static class Sub8CA {
				public static class Item8CAA extends ViewNode.NodeB {
				};

				public static class Item8CAB extends ViewNode.NodeB {
				};

				public static class Item8CAC extends ViewNode.NodeB {
				};

				public static class Item8CAD extends ViewNode.NodeC {
				};

				public static class Item8CAE extends ViewNode.NodeC {
				};

				public static class Item8CAF extends ViewNode.NodeC {
				};

				public static class Item8CAG extends ViewNode.NodeD {
				};

				public static class Item8CAH extends ViewNode.NodeD {
				};

				public static class Item8CAI extends ViewNode.NodeD {
				};

				public static class Item8CAJ extends ViewNode.NodeE {
				};

				public static class Item8CAK extends ViewNode.NodeE {
				};

				public static class Item8CAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub8CB repeats the mapping. For example, Item8CBI extends NodeD.
			 */
			public static class Sub8CB {
				public static class Item8CBA extends ViewNode.NodeB {
				};

				public static class Item8CBB extends ViewNode.NodeB {
				};

				public static class Item8CBC extends ViewNode.NodeB {
				};

				public static class Item8CBD extends ViewNode.NodeC {
				};

				public static class Item8CBE extends ViewNode.NodeC {
				};

				public static class Item8CBF extends ViewNode.NodeC {
				};

				public static class Item8CBG extends ViewNode.NodeD {
				};

				public static class Item8CBH extends ViewNode.NodeD {
				};

				public static class Item8CBI extends ViewNode.NodeD {
				};

				public static class Item8CBJ extends ViewNode.NodeE {
				};

				public static class Item8CBK extends ViewNode.NodeE {
				};

				public static class Item8CBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub8CC repeats the mapping. For example, Item8CCA extends NodeB.
			 */
			public static class Sub8CC {
				public static class Item8CCA extends ViewNode.NodeB {
				};

				public static class Item8CCB extends ViewNode.NodeB {
				};

				public static class Item8CCC extends ViewNode.NodeB {
				};

				public static class Item8CCD extends ViewNode.NodeC {
				};

				public static class Item8CCE extends ViewNode.NodeC {
				};

				public static class Item8CCF extends ViewNode.NodeC {
				};

				public static class Item8CCG extends ViewNode.NodeD {
				};

				public static class Item8CCH extends ViewNode.NodeD {
				};

				public static class Item8CCI extends ViewNode.NodeD {
				};

				public static class Item8CCJ extends ViewNode.NodeE {
				};

				public static class Item8CCK extends ViewNode.NodeE {
				};

				public static class Item8CCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub8CD is the last subsection of Group8.
			 */
			public static class Sub8CD {
				public static class Item8CDA extends ViewNode.NodeB {
				};

				public static class Item8CDB extends ViewNode.NodeB {
				};

				public static class Item8CDC extends ViewNode.NodeB {
				};

				public static class Item8CDD extends ViewNode.NodeC {
				};

				public static class Item8CDE extends ViewNode.NodeC {
				};

				public static class Item8CDF extends ViewNode.NodeC {
				};

				public static class Item8CDG extends ViewNode.NodeD {
				};

				public static class Item8CDH extends ViewNode.NodeD {
				};

				public static class Item8CDI extends ViewNode.NodeD {
				};

				public static class Item8CDJ extends ViewNode.NodeE {
				};

				public static class Item8CDK extends ViewNode.NodeE {
				};

				public static class Item8CDL extends ViewNode.NodeE {
				};
			};
		};
	}; // End of Group 8
	
	/**
	 * Group9 repeats the layout, with Base9 and Section9C.
	 */
	public static class Group9 {
		/**
		 * Container9 is the ViewContainer subclass for Group9.
		 */
		public static class Container9 extends ViewContainer {
		};

		/**
		 * Leaf9D to Leaf9M are ten ViewLeaf subclasses.
		 */
		public static class Leaf9D extends ViewLeaf {
		};

		public static class Leaf9E extends ViewLeaf {
		};

		public static class Leaf9F extends ViewLeaf {
		};

		public static class Leaf9G extends ViewLeaf {
		};

		public static class Leaf9H extends ViewLeaf {
		};

		public static class Leaf9I extends ViewLeaf {
		};

		public static class Leaf9J extends ViewLeaf {
		};

		public static class Leaf9K extends ViewLeaf {
		};

		public static class Leaf9L extends ViewLeaf {
		};

		public static class Leaf9M extends ViewLeaf {
		};

		/**
		 * Base9 is Group9's ViewBase subclass.
		 */
		public static class Base9 extends ViewBase {
		};

		/**
		 * Section9N has 13 items, and Item9NA is its NodeA subclass.
		 */
		public static class Section9N {
			public static class Item9NA extends ViewNode.NodeA {
			};

			public static class Item9NB extends ViewNode.NodeB {
			};

			public static class Item9NC extends ViewNode.NodeB {
			};

			public static class Item9ND extends ViewNode.NodeB {
			};

			public static class Item9NE extends ViewNode.NodeC {
			};

			public static class Item9NF extends ViewNode.NodeC {
			};

			public static class Item9NG extends ViewNode.NodeC {
			};

			public static class Item9NH extends ViewNode.NodeD {
			};

			public static class Item9NI extends ViewNode.NodeD {
			};

			public static class Item9NJ extends ViewNode.NodeD {
			};

			public static class Item9NK extends ViewNode.NodeE {
			};

			public static class Item9NL extends ViewNode.NodeE {
			};

			public static class Item9NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section9O has twelve items. For example, Item9OL extends NodeE.
		 */
		public static class Section9O {
			public static class Item9OA extends ViewNode.NodeB {
			};

			public static class Item9OB extends ViewNode.NodeB {
			};

			public static class Item9OC extends ViewNode.NodeB {
			};

			public static class Item9OD extends ViewNode.NodeC {
			};

			public static class Item9OE extends ViewNode.NodeC {
			};

			public static class Item9OF extends ViewNode.NodeC {
			};

			public static class Item9OG extends ViewNode.NodeD {
			};

			public static class Item9OH extends ViewNode.NodeD {
			};

			public static class Item9OI extends ViewNode.NodeD {
			};

			public static class Item9OJ extends ViewNode.NodeE {
			};

			public static class Item9OK extends ViewNode.NodeE {
			};

			public static class Item9OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section9P has twelve items. For example, Item9PA extends NodeB.
		 */
		public static class Section9P {
			public static class Item9PA extends ViewNode.NodeB {
			};

			public static class Item9PB extends ViewNode.NodeB {
			};

			public static class Item9PC extends ViewNode.NodeB {
			};

			public static class Item9PD extends ViewNode.NodeC {
			};

			public static class Item9PE extends ViewNode.NodeC {
			};

			public static class Item9PF extends ViewNode.NodeC {
			};

			public static class Item9PG extends ViewNode.NodeD {
			};

			public static class Item9PH extends ViewNode.NodeD {
			};

			public static class Item9PI extends ViewNode.NodeD {
			};

			public static class Item9PJ extends ViewNode.NodeE {
			};

			public static class Item9PK extends ViewNode.NodeE {
			};

			public static class Item9PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section9Q has twelve items. For example, Item9QF extends NodeC.
		 */
		public static class Section9Q {
			public static class Item9QA extends ViewNode.NodeB {
			};

			public static class Item9QB extends ViewNode.NodeB {
			};

			public static class Item9QC extends ViewNode.NodeB {
			};

			public static class Item9QD extends ViewNode.NodeC {
			};

			public static class Item9QE extends ViewNode.NodeC {
			};

			public static class Item9QF extends ViewNode.NodeC {
			};

			public static class Item9QG extends ViewNode.NodeD {
			};

			public static class Item9QH extends ViewNode.NodeD {
			};

			public static class Item9QI extends ViewNode.NodeD {
			};

			public static class Item9QJ extends ViewNode.NodeE {
			};

			public static class Item9QK extends ViewNode.NodeE {
			};

			public static class Item9QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section9C holds four subsections of twelve items each.
		 */
		public static class Section9C {
			/**
			 * Sub9CA follows the A to L mapping.
			 */
			public static class Sub9CA {
				public static class Item9CAA extends ViewNode.NodeB {
				};

				public static class Item9CAB extends ViewNode.NodeB {
				};

				public static class Item9CAC extends ViewNode.NodeB {
				};

				public static class Item9CAD extends ViewNode.NodeC {
				};

				public static class Item9CAE extends ViewNode.NodeC {
				};

				public static class Item9CAF extends ViewNode.NodeC {
				};

				public static class Item9CAG extends ViewNode.NodeD {
				};

				public static class Item9CAH extends ViewNode.NodeD {
				};

				public static class Item9CAI extends ViewNode.NodeD {
				};

				public static class Item9CAJ extends ViewNode.NodeE {
				};

				public static class Item9CAK extends ViewNode.NodeE {
				};

				public static class Item9CAL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub9CB repeats the mapping. For example, Item9CBG extends NodeD.
			 */
			public static class Sub9CB {
				public static class Item9CBA extends ViewNode.NodeB {
				};

				public static class Item9CBB extends ViewNode.NodeB {
				};

				public static class Item9CBC extends ViewNode.NodeB {
				};

				public static class Item9CBD extends ViewNode.NodeC {
				};

				public static class Item9CBE extends ViewNode.NodeC {
				};

				public static class Item9CBF extends ViewNode.NodeC {
				};

				public static class Item9CBG extends ViewNode.NodeD {
				};

				public static class Item9CBH extends ViewNode.NodeD {
				};

				public static class Item9CBI extends ViewNode.NodeD {
				};

				public static class Item9CBJ extends ViewNode.NodeE {
				};

				public static class Item9CBK extends ViewNode.NodeE {
				};

				public static class Item9CBL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub9CC repeats the mapping. For example, Item9CCJ extends NodeE.
			 */
			public static class Sub9CC {
				public static class Item9CCA extends ViewNode.NodeB {
				};

				public static class Item9CCB extends ViewNode.NodeB {
				};

				public static class Item9CCC extends ViewNode.NodeB {
				};

				public static class Item9CCD extends ViewNode.NodeC {
				};

				public static class Item9CCE extends ViewNode.NodeC {
				};

				public static class Item9CCF extends ViewNode.NodeC {
				};

				public static class Item9CCG extends ViewNode.NodeD {
				};

				public static class Item9CCH extends ViewNode.NodeD {
				};

				public static class Item9CCI extends ViewNode.NodeD {
				};

				public static class Item9CCJ extends ViewNode.NodeE {
				};

				public static class Item9CCK extends ViewNode.NodeE {
				};

				public static class Item9CCL extends ViewNode.NodeE {
				};
			};

			/**
			 * Sub9CD is the last subsection of Group9.
			 */
			public static class Sub9CD {
				public static class Item9CDA extends ViewNode.NodeB {
				};

				public static class Item9CDB extends ViewNode.NodeB {
				};

				public static class Item9CDC extends ViewNode.NodeB {
				};

				public static class Item9CDD extends ViewNode.NodeC {
				};

				public static class Item9CDE extends ViewNode.NodeC {
				};

				public static class Item9CDF extends ViewNode.NodeC {
				};

				public static class Item9CDG extends ViewNode.NodeD {
				};

				public static class Item9CDH extends ViewNode.NodeD {
				};

				public static class Item9CDI extends ViewNode.NodeD {
				};

				public static class Item9CDJ extends ViewNode.NodeE {
				};

				public static class Item9CDK extends ViewNode.NodeE {
				};

				public static class Item9CDL extends ViewNode.NodeE {
				};
			};
		};
	}; // End of Group 9
	
	/**
	 * Group10 follows the shared layout, but its ViewContainer subclass is named LeafBase10 rather
	 * than Container10. Code that builds the container's name from a group number therefore has to
	 * treat group 10 separately, just as group 1 needs separate handling for its ViewBase
	 * subclass.
	 */
	public static class Group10 {
		/**
		 * LeafBase10 extends ViewContainer, unlike LeafBase1, which extends ViewBase. Two classes
		 * with the same name pattern therefore sit under different superclasses.
		 */
		public static class LeafBase10 extends ViewContainer {
		};

		/**
		 * Leaf10D to Leaf10M are ten ViewLeaf subclasses.
		 */
		public static class Leaf10D extends ViewLeaf {
		};

		public static class Leaf10E extends ViewLeaf {
		};

		public static class Leaf10F extends ViewLeaf {
		};

		public static class Leaf10G extends ViewLeaf {
		};

		public static class Leaf10H extends ViewLeaf {
		};

		public static class Leaf10I extends ViewLeaf {
		};

		public static class Leaf10J extends ViewLeaf {
		};

		public static class Leaf10K extends ViewLeaf {
		};

		public static class Leaf10L extends ViewLeaf {
		};

		public static class Leaf10M extends ViewLeaf {
		};

		/**
		 * Base10 is Group10's only ViewBase subclass.
		 */
		public static class Base10 extends ViewBase {
		};

		/**
		 * Section10N has 13 items. Item10NA extends NodeA, and the blank lines split the rest into
		 * the NodeB, NodeC, NodeD and NodeE blocks.
		 */
		public static class Section10N {
			public static class Item10NA extends ViewNode.NodeA {
			};
			public static class Item10NB extends ViewNode.NodeB {
			};
			public static class Item10NC extends ViewNode.NodeB {
			};
			public static class Item10ND extends ViewNode.NodeB {
			};
			
			public static class Item10NE extends ViewNode.NodeC {
			};
			public static class Item10NF extends ViewNode.NodeC {
			};
			public static class Item10NG extends ViewNode.NodeC {
			};
			
			public static class Item10NH extends ViewNode.NodeD {
			};
			public static class Item10NI extends ViewNode.NodeD {
			};
			public static class Item10NJ extends ViewNode.NodeD {
			};
			
			public static class Item10NK extends ViewNode.NodeE {
			};
			public static class Item10NL extends ViewNode.NodeE {
			};
			public static class Item10NM extends ViewNode.NodeE {
			};
		};

		/**
		 * Section10O has twelve items. For example, Item10OE extends NodeC.
		 */
		public static class Section10O {
			public static class Item10OA extends ViewNode.NodeB {
			};
			public static class Item10OB extends ViewNode.NodeB {
			};
			public static class Item10OC extends ViewNode.NodeB {
			};
			
			public static class Item10OD extends ViewNode.NodeC {
			};
			public static class Item10OE extends ViewNode.NodeC {
			};
			public static class Item10OF extends ViewNode.NodeC {
			};
			
			public static class Item10OG extends ViewNode.NodeD {
			};
			public static class Item10OH extends ViewNode.NodeD {
			};
			public static class Item10OI extends ViewNode.NodeD {
			};
			
			public static class Item10OJ extends ViewNode.NodeE {
			};
			public static class Item10OK extends ViewNode.NodeE {
			};
			public static class Item10OL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section10P has twelve items. For example, Item10PJ extends NodeE.
		 */
		public static class Section10P {
			public static class Item10PA extends ViewNode.NodeB {
			};
			public static class Item10PB extends ViewNode.NodeB {
			};
			public static class Item10PC extends ViewNode.NodeB {
			};
			
			public static class Item10PD extends ViewNode.NodeC {
			};
			public static class Item10PE extends ViewNode.NodeC {
			};
			public static class Item10PF extends ViewNode.NodeC {
			};
			
			public static class Item10PG extends ViewNode.NodeD {
			};
			public static class Item10PH extends ViewNode.NodeD {
			};
			public static class Item10PI extends ViewNode.NodeD {
			};
			
			public static class Item10PJ extends ViewNode.NodeE {
			};
			public static class Item10PK extends ViewNode.NodeE {
			};
			public static class Item10PL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section10Q has twelve items. For example, Item10QH extends NodeD.
		 */
		public static class Section10Q {
			public static class Item10QA extends ViewNode.NodeB {
			};
			public static class Item10QB extends ViewNode.NodeB {
			};
			public static class Item10QC extends ViewNode.NodeB {
			};
			
			public static class Item10QD extends ViewNode.NodeC {
			};
			public static class Item10QE extends ViewNode.NodeC {
			};
			public static class Item10QF extends ViewNode.NodeC {
			};
			
			public static class Item10QG extends ViewNode.NodeD {
			};
			public static class Item10QH extends ViewNode.NodeD {
			};
			public static class Item10QI extends ViewNode.NodeD {
			};
			
			public static class Item10QJ extends ViewNode.NodeE {
			};
			public static class Item10QK extends ViewNode.NodeE {
			};
			public static class Item10QL extends ViewNode.NodeE {
			};
		};

		/**
		 * Section10C holds Sub10CA to Sub10CD, which brings Group10 to 97 ViewNode subclasses and
		 * the file to ten NodeA types in all.
		 */
		public static class Section10C {		 
			/**
			 * Sub10CA follows the A to L mapping.
			 */
			public static class Sub10CA {
			  public static class Item10CAA extends ViewNode.NodeB {
			  };
			  public static class Item10CAB extends ViewNode.NodeB {
			  };
			  public static class Item10CAC extends ViewNode.NodeB {
			  };
			  
			  public static class Item10CAD extends ViewNode.NodeC {
			  };
			  public static class Item10CAE extends ViewNode.NodeC {
			  };
			  public static class Item10CAF extends ViewNode.NodeC {
			  };
			  
			  public static class Item10CAG extends ViewNode.NodeD {
			  };
			  public static class Item10CAH extends ViewNode.NodeD {
			  };
			  public static class Item10CAI extends ViewNode.NodeD {
			  };
			  
			  public static class Item10CAJ extends ViewNode.NodeE {
			  };
			  public static class Item10CAK extends ViewNode.NodeE {
			  };
			  public static class Item10CAL extends ViewNode.NodeE {
			  };
			};

			/**
			 * Sub10CB repeats the mapping. For example, Item10CBC extends NodeB.
			 */
			public static class Sub10CB {
              public static class Item10CBA extends ViewNode.NodeB {
              };
              public static class Item10CBB extends ViewNode.NodeB {
              };
              public static class Item10CBC extends ViewNode.NodeB {
              };
              
              public static class Item10CBD extends ViewNode.NodeC {
              };
              public static class Item10CBE extends ViewNode.NodeC {
              };
              public static class Item10CBF extends ViewNode.NodeC {
              };
              
              public static class Item10CBG extends ViewNode.NodeD {
              };
              public static class Item10CBH extends ViewNode.NodeD {
              };
              public static class Item10CBI extends ViewNode.NodeD {
              };
              
              public static class Item10CBJ extends ViewNode.NodeE {
              };
              public static class Item10CBK extends ViewNode.NodeE {
              };
              public static class Item10CBL extends ViewNode.NodeE {
              };
			};

			/**
			 * Sub10CC repeats the mapping. For example, Item10CCF extends NodeC.
			 */
			public static class Sub10CC {
              public static class Item10CCA extends ViewNode.NodeB {
              };
              public static class Item10CCB extends ViewNode.NodeB {
              };
              public static class Item10CCC extends ViewNode.NodeB {
              };
              
              public static class Item10CCD extends ViewNode.NodeC {
              };
              public static class Item10CCE extends ViewNode.NodeC {
              };
              public static class Item10CCF extends ViewNode.NodeC {
              };
              
              public static class Item10CCG extends ViewNode.NodeD {
              };
              public static class Item10CCH extends ViewNode.NodeD {
              };
              public static class Item10CCI extends ViewNode.NodeD {
              };
              
              public static class Item10CCJ extends ViewNode.NodeE {
              };
              public static class Item10CCK extends ViewNode.NodeE {
              };
              public static class Item10CCL extends ViewNode.NodeE {
              };
			};

			/**
			 * Sub10CD is the last subsection in the file.
			 */
			public static class Sub10CD {
              public static class Item10CDA extends ViewNode.NodeB {
              };
              public static class Item10CDB extends ViewNode.NodeB {
              };
              public static class Item10CDC extends ViewNode.NodeB {
              };
              
              public static class Item10CDD extends ViewNode.NodeC {
              };
              public static class Item10CDE extends ViewNode.NodeC {
              };
              public static class Item10CDF extends ViewNode.NodeC {
              };
              
              public static class Item10CDG extends ViewNode.NodeD {
              };
              public static class Item10CDH extends ViewNode.NodeD {
              };
              public static class Item10CDI extends ViewNode.NodeD {
              };
              
              public static class Item10CDJ extends ViewNode.NodeE {
              };
              public static class Item10CDK extends ViewNode.NodeE {
              };
              /**
               * Item10CDL is the last NodeE subclass declared in the file. Its binary name is
               * app.model.ComponentTree$Group10$Section10C$Sub10CD$Item10CDL.
               */
              public static class Item10CDL extends ViewNode.NodeE {
              };
			};
		};
	}; // End of Group 10
}
