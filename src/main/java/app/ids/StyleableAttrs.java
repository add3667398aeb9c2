/*
 * Holds fixed tables of Android attribute resource ids, one public int array per styleable set,
 * plus a closing group of fields that reuse arrays generated into the R.styleable class of
 * ru.evnovel.client. No logic runs here: the arrays are built once, when the class initializes.
 * Every non-empty array lists its ids in rising numeric order, so any framework ids come before
 * the app ids. For example, 16842931 is 0x010100B3 and 2130968649 is 0x7f040049. Many sets are
 * empty, and some repeat another set exactly: attrSetLowerJ and attrSetLowerC2 hold the same six
 * ids, and attrSetLowerY and attrSetUpperO0 hold the same single id.
 */
package app.ids;

// Attribute id arrays of the styleables; each entry is a framework (0x0101xxxx) or app (0x7f04xxxx) attr id.
public final class StyleableAttrs
{
	//attrSetLowerA
	public static final int[] attrSetLowerA = {};
	
	//attrSetLowerB
	public static final int[] attrSetLowerB = {};
	
	//attrSetLowerC
	public static final int[] attrSetLowerC =
	{
		16842931
	};
	
	//attrSetLowerD
	public static final int[] attrSetLowerD =
	{
		16843071
	};

	//attrSetLowerE 
	public static final int[] attrSetLowerE =
	{};
	
	//attrSetLowerF
	public static final int[] attrSetLowerF =
	{
		2130968649,
		2130968656,
		2130968819,
		2130969124,
		2130969720,
		2130969867
	};
	
	//attrSetLowerG
	public static final int[] attrSetLowerG =
	{	
		2130969026, 
		2130969168
	};
	
	//attrSetLowerH
	public static final int[] attrSetLowerH =
	{};
	
	//attrSetLowerI
	public static final int[] attrSetLowerI =
	{
		2130968670,
		2130968673,
		2130968682
	};
	
	//attrSetLowerJ
	public static final int[] attrSetLowerJ = 
	{
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533
	};
	
	//attrSetLowerK
	public static final int[] attrSetLowerK =
	{
		16842960,
		16843161
	};
	
	//attrSetLowerL
	public static final int[] attrSetLowerL =
	{
		16843161,
		16843849,
		16843850,
		16843851
	};
	
	//attrSetLowerM
	public static final int[] attrSetLowerM = 
	{
	};
	
	//attrSetLowerN
	public static final int[] attrSetLowerN =
	{
		2130969692,
		2130969693,
		2130969700,
		2130969701
	};
	
	//attrSetLowerO
	public static final int[] attrSetLowerO = 
	{
		2130969295,
		2130969296,
		2130969297
	};
	
	//attrSetLowerP
	public static final int[] attrSetLowerP =
	{};

	//attrSetLowerQ
	public static final int[] attrSetLowerQ =
	{
		16843033,
		2130969683,
		2130969851,
		2130969852
	};

	//attrSetLowerR
	public static final int[] attrSetLowerR =
	{
		16843074,
		2130969846,
		2130969847,
		2130969848
	};
	
	//attrSetLowerS
	public static final int[] attrSetLowerS = {
		16842804,
		16843117,
		16843118,
		16843119,
		16843120,
		16843666,
		16843667
	};
	
	//attrSetLowerT
	public static final int[] attrSetLowerT =
	{};
	
	//attrSetLowerU
	public static final int[] attrSetLowerU = 
	{};

	//attrSetLowerV
	public static final int[] attrSetLowerV =
	{
		2130968646,
		2130968647,
		2130968648
	};
	
	//attrSetLowerW
	public static final int[] attrSetLowerW =
	{};
	
	//attrSetLowerX
	public static final int[] attrSetLowerX =
	{};
	
	//attrSetLowerY
	public static final int[] attrSetLowerY =
	{
		2130969764
	};
	
	//attrSetLowerZ
	public static final int[] attrSetLowerZ =
	{};
	
	
	//attrSetUpperA
	public static final int[] attrSetUpperA = 
	{
		16843072, 
		2130969178
	};
		
	//attrSetUpperB
	public static final int[] attrSetUpperB =
	{};
	
	//attrSetUpperC
	public static final int[] attrSetUpperC =
	{
		2130968622
	};
	
	//attrSetUpperD
	public static final int[] attrSetUpperD =
	{
		2130968995
	};

	//attrSetUpperE
	public static final int[] attrSetUpperE =
	{
		2130969556,
		2130969647
	};
	
	//attrSetUpperF
	public static final int[] attrSetUpperF =
	{};

	//attrSetUpperG
	public static final int[] attrSetUpperG = 
	{
		2130968744,
		2130968745,
		2130968746,
		2130968747,
		2130968748,
		2130968749,
		2130968750,
		2130968751,
		2130968752,
		2130968753
	};
	
	//attrSetUpperH
	public static final int[] attrSetUpperH =
	{
		2130968688
	};
	
	//attrSetUpperI
	public static final int[] attrSetUpperI =
	{
		16843016,
		2130968758,
		2130968759,
		2130968760
	};

	//attrSetUpperJ
	public static final int[] attrSetUpperJ =
	{
		2130968755,
		2130968756
	};
	
	//attrSetUpperK
	public static final int[] attrSetUpperK =
	{};
	
	//attrSetUpperL
	public static final int[] attrSetUpperL =
	{
		2130968763,
		2130968784,
		2130968785,
		2130968786,
		2130969608,
		2130969665,
		2130969666
	};
	
	//attrSetUpperM
	public static final int[] attrSetUpperM =
	{
		2130968801,
		2130968802,
		2130968803,
		2130968804
	};
	
	//attrSetUpperN
	public static final int[] attrSetUpperN =
	{
		2130968923,
		2130968924,
		2130968925,
		2130968926,
		2130968927,
		2130968928,
		2130968929,
		2130968930,
		2130968931,
		2130968932
	};
	
	//attrSetUpperO
	public static final int[] attrSetUpperO =
	{
		2130969164,
		2130969166,
		2130969167
	};
	
	//attrSetUpperP
	public static final int[] attrSetUpperP =
	{
		2130968807,
		2130968810
	};
	
	//attrSetUpperQ
	public static final int[] attrSetUpperQ =
	{
		2130968808,
		2130969394,
		2130969609
	};
	
	//attrSetUpperR
	public static final int[] attrSetUpperR =
	{
	};

	//attrSetUpperS
	public static final int[] attrSetUpperS =
	{
		2130969225,
		2130969226
	};
	
	//attrSetUpperT
	public static final int[] attrSetUpperT =
	{
		16843173,
		16843551,
		16844359,
		2130968623,
		2130969207
	};
	
	//attrSetUpperU
	public static final int[] attrSetUpperU =
	{
		16843015,
		2130968713,
		2130968723,
		2130968724
	};

	//attrSetUpperV
	public static final int[] attrSetUpperV =
	{};
	
	//attrSetUpperW
	public static final int[] attrSetUpperW =
	{};
	
	//attrSetUpperX
	public static final int[] attrSetUpperX =
	{
		2130969567,
		2130969568,
		2130969569,
		2130969570
	};
	
	//attrSetUpperY
	public static final int[] attrSetUpperY =
	{
		2130968887,
		2130969534
	};

	//attrSetUpperZ
	public static final int[] attrSetUpperZ =
	{};
	
	
	//attrSetLowerA0
	public static final int[] attrSetLowerA0 =
	{
	};
	
	//attrSetLowerB0
	public static final int[] attrSetLowerB0 =
	{
		2130969206,
		2130969705
	};
	
	//attrSetLowerC0
	public static final int[] attrSetLowerC0 =
	{
		16842931,
		2130969222,
		2130969223,
		2130969224,
		2130969273,
		2130969286,
		2130969287
	};
	
	//attrSetLowerD0
	public static final int[] attrSetLowerD0 =
	{};

	//attrSetLowerE0 
	public static final int[] attrSetLowerE0 =
	{
		2130968946,
		2130969873,
		2130969964
	};
	
	//attrSetLowerF0
	public static final int[] attrSetLowerF0 =
	{
		2130968811,
		2130968973,
		2130969416,
		2130969427,
		2130969831
	};
	
	//attrSetLowerG0
	public static final int[] attrSetLowerG0 =
	{	
		2130968992,
		2130968993,
		2130968994
	};
	
	//attrSetLowerH0
	public static final int[] attrSetLowerH0 =
	{};
	
	//attrSetLowerI0
	public static final int[] attrSetLowerI0 =
	{
		2130969001
	};
	
	//attrSetLowerJ0
	public static final int[] attrSetLowerJ0 =
	{
		2130968825,
		2130969001,
		2130969037,
		2130969130,
		2130969655,
		2130969659
	};
	
	//attrSetLowerK0
	public static final int[] attrSetLowerK0 =
	{
		2130968671,
		2130968672
	};
	
	//attrSetLowerL0
	public static final int[] attrSetLowerL0 =
	{};
	
	//attrSetLowerM0
	public static final int[] attrSetLowerM0 =
	{};
	
	//attrSetLowerN0
	public static final int[] attrSetLowerN0 =
	{};
	
	//attrSetLowerO0
	public static final int[] attrSetLowerO0 =
	{
		2130968671
	};
	
	//attrSetLowerP0
	public static final int[] attrSetLowerP0 =
	{
		2130969195,
		2130969306
	};
	
	//attrSetLowerQ0 
	public static final int[] attrSetLowerQ0 =
	{
		2130969483
	};
	
	//attrSetLowerR0
	public static final int[] attrSetLowerR0 =
	{
		2130969102,
		2130969103,
		2130969104,
		2130969105,
		2130969106,
		2130969107,
		2130969108
	};
	
	//attrSetLowerS0
	public static final int[] attrSetLowerS0 =
	{		
	};
	
	//attrSetLowerT0
	public static final int[] attrSetLowerT0 =
	{
		16843017,
		16843264,
		2130969113
	};
	
	//attrSetLowerU0
	public static final int[] attrSetLowerU0 =
	{
		16842755,
		16842960,
		16842961
	};
	
	//attrSetLowerV0 
	public static final int[] attrSetLowerV0 =
	{
		16842755,
		16842961
	};
	
	//attrSetLowerW0
	public static final int[] attrSetLowerW0 =
	{
		
	};
	
	//attrSetLowerX0
	public static final int[] attrSetLowerX0 =
	{
		16843173,
		16844052
	};
	
	//attrSetLowerY0
	public static final int[] attrSetLowerY0 =
	{};
	
	//attrSetLowerZ0
	public static final int[] attrSetLowerZ0 =
	{
		2130969356,
		2130969357,
		2130969358,
		2130969507,
		2130969509,
		2130969510,
		2130969513
	};
	
	//attrSetUpperA0
	public static final int[] attrSetUpperA0 =
	{};
	
	//attrSetUpperB0
	public static final int[] attrSetUpperB0 =
	{};
	
	//attrSetUpperC0
	public static final int[] attrSetUpperC0 = {};

	//attrSetUpperD0
	public static final int[] attrSetUpperD0 =
	{};

	//attrSetUpperE0
	public static final int[] attrSetUpperE0 =
	{};
	
	//attrSetUpperF0
	public static final int[] attrSetUpperF0 = 
	{};
	
	//attrSetUpperG0
	public static final int[] attrSetUpperG0 =
	{
	};
	
	//attrSetUpperH0
	public static final int[] attrSetUpperH0 =
	{
	};
	
	//attrSetUpperI0
	public static final int[] attrSetUpperI0 =
	{
	};
	
	//attrSetUpperJ0
	public static final int[] attrSetUpperJ0 =
	{
	};
	
	//attrSetUpperK0
	public static final int[] attrSetUpperK0 =
	{	
		16842931,
		16842996,
		16842997,
		16843137
	};
	
	//attrSetUpperL0
	public static final int[] attrSetUpperL0 =
	{
		2130969161,
		2130969165
	};
	
	//attrSetUpperM0
	public static final int[] attrSetUpperM0 =
	{
		16843436,
		16843437
	};
	
	//attrSetUpperN0
	public static final int[] attrSetUpperN0 =
	{
		2130969351,
		2130969352
	};
	
	//attrSetUpperO0
	public static final int[] attrSetUpperO0 =
	{
		2130969764
	};
	
	//attrSetUpperP0 
	public static final int[] attrSetUpperP0 =
	{
		2130968793,
		2130969153,
		2130969154
	};
	
	//attrSetUpperQ0
	public static final int[] attrSetUpperQ0 =
	{
		2130969324,
		2130969325,
		2130969326,
		2130969327,
		2130969328
	};
	
	//attrSetUpperR0
	public static final int[] attrSetUpperR0 =
	{
		2130969334,
		2130969335,
		2130969336,
		2130969337,
		2130969338,
		2130969339,
		2130969340,
		2130969341,
		2130969342,
		2130969343,
		2130969344,
		2130969345,
		2130969346,
		2130969347,
		2130969348,
		2130969349,
		2130969350
	};
	
	//attrSetUpperS0
	public static final int[] attrSetUpperS0 =
	{};
	
	//attrSetUpperT0
	public static final int[] attrSetUpperT0 =
	{
		2130968651,
		2130968652,
		2130968653,
		2130968654
	};
	
	//attrSetUpperU0
	public static final int[] attrSetUpperU0 =
	{
		2130969366,
		2130969367,
		2130969368,
		2130969369,
		2130969370,
		2130969371
	};
	
	//attrSetUpperV0
	public static final int[] attrSetUpperV0 =
	{
		16843296,
		16843916,
		2130969660,
		2130969661,
		2130969662,
		2130969663
	};
	
	//attrSetUpperW0
	public static final int[] attrSetUpperW0 =
	{};
	
	//attrSetUpperX0
	public static final int[] attrSetUpperX0 =
	{
		2130968762,
		2130969608,
		2130969666
	};
	
	//attrSetUpperY0
	public static final int[] attrSetUpperY0 =
	{};
	
	//attrSetUpperZ0
	public static final int[] attrSetUpperZ0 =
	{};
	
	
	//attrSetLowerA1
	public static final int[] attrSetLowerA1 =
	{};
	
	//attrSetLowerB1
	public static final int[] attrSetLowerB1 =
	{};
	
	//attrSetLowerC1
	public static final int[] attrSetLowerC1 =
	{
		2130969697,
		2130969698
	};
	
	//attrSetLowerD1
	public static final int[] attrSetLowerD1 =
	{
		2130968963,
		2130968968,
		2130968969,
		2130968971,
		2130969212
	};
	
	//attrSetLowerE1
	public static final int[] attrSetLowerE1 =
	{
		2130968723,
		2130969931
	};
	
	//attrSetLowerF1
	public static final int[] attrSetLowerF1 =
	{
		2130969616,
		2130969624
	};
	
	//attrSetLowerG1
	public static final int[] attrSetLowerG1 =
	{
		2130969834,
		2130969835,
		2130969836,
		2130969887,
		2130969888,
		2130969889
	};
	
	//attrSetLowerH1
	public static final int[] attrSetLowerH1 =
	{
		16843958,
		16844159,
		2130969305
	};
	
	//attrSetLowerI1
	public static final int[] attrSetLowerI1 =
	{
		16842804,
		16844159,
		2130969305
	};
	
	//attrSetLowerJ1
	public static final int[] attrSetLowerJ1 =
	{
		2130968809,
		2130969205
	};
	
	//attrSetLowerK1
	public static final int[] attrSetLowerK1 =
	{
		2130969330,
		2130969332,
		2130969488,
		2130969717,
		2130969854
	};
	
	//attrSetLowerL1
	public static final int[] attrSetLowerL1 =
	{
		16842766,
		16842960,
		16843156,
		16843230,
		16843231,
		16843232
	};
	
	//attrSetLowerM1
	public static final int[] attrSetLowerM1 =
	{};
	
	//attrSetLowerN1
	public static final int[] attrSetLowerN1 =
	{};
	
	//attrSetLowerO1
	public static final int[] attrSetLowerO1 =
	{
		2130969431,
		2130969432,
		2130969433,
		2130969434,
		2130969435,
		2130969436
	};
	
	//attrSetLowerP1
	public static final int[] attrSetLowerP1 =
	{};
	
	//attrSetLowerQ1
	public static final int[] attrSetLowerQ1 =
	{
		2130969466,
		2130969467,
		2130969468,
		2130969469,
		2130969470,
		2130969471,
		2130969472,
		2130969473
	};
	
	//attrSetLowerR1
	public static final int[] attrSetLowerR1 =
	{
		2130969498,
		2130969501
	};
	
	//attrSetLowerS1
	public static final int[] attrSetLowerS1 =
	{
	};
	
	//attrSetLowerT1
	public static final int[] attrSetLowerT1 =
	{
		2130968632,
		2130968934,
		2130969218,
		2130969437,
		2130969477,
		2130969656
	};
	
	//attrSetLowerU1
	public static final int[] attrSetLowerU1 =
	{	
		2130968951,
		2130969219
	};
	
	//attrSetLowerV1
	public static final int[] attrSetLowerV1 =
	{
		2130969761,
		2130969762,
		2130969763
	};
	
	//attrSetLowerW1
	public static final int[] attrSetLowerW1 =
	{
		16843093,
		16843097,
		16843173,
		2130969355,
		2130969616
	};
	
	//attrSetLowerX1
	public static final int[] attrSetLowerX1 =
	{
	};
	
	//attrSetLowerY1
	public static final int[] attrSetLowerY1 =
	{
		2130969123,
		2130969183,
		2130969423,
		2130969507,
		2130969513
	};
	
	//attrSetLowerZ1
	public static final int[] attrSetLowerZ1 =
	{
		
	};
	
	//attrSetUpperA1
	public static final int[] attrSetUpperA1 =
	{
		2130968806,
		2130969759
	};
	
	//attrSetUpperB1
	public static final int[] attrSetUpperB1 =
	{};
	
	//attrSetUpperC1
	public static final int[] attrSetUpperC1 =
	{
		2130969548,
		2130969549,
		2130969550
	};
	
	//attrSetUpperD1
	public static final int[] attrSetUpperD1 =
	{
		16843126,
		16843465,
		2130969504
	};
	
	//attrSetUpperE1
	public static final int[] attrSetUpperE1 =
	{
		2130969691
	};
	
	//attrSetUpperF1
	public static final int[] attrSetUpperF1 =
	{
		16842972,
		16843551,
		2130969261,
		2130969477,
		2130969945
	};
	
	//attrSetUpperG1
	public static final int[] attrSetUpperG1 =
	{
		2130969394
	};
	
	//attrSetUpperH1
	public static final int[] attrSetUpperH1 =
	{	
		2130969428,
		2130969937
	};
	
	//attrSetUpperI1
	public static final int[] attrSetUpperI1 =
	{
		2130969506,
		2130969512
	};
	
	//attrSetUpperJ1
	public static final int[] attrSetUpperJ1 =
	{
	};
	
	//attrSetUpperK1
	public static final int[] attrSetUpperK1 =
	{
		2130969581
	};
	
	//attrSetUpperL1
	public static final int[] attrSetUpperL1 =
	{
		2130969563,
		2130969564,
		2130969565,
		2130969566
	};
	
	//attrSetUpperM1
	public static final int[] attrSetUpperM1 =
	{
		2130969582,
		2130969583
	};
	
	//attrSetUpperN1
	public static final int[] attrSetUpperN1 =
	{
		2130969169
	};
	
	//attrSetUpperO1
	public static final int[] attrSetUpperO1 =
	{
		2130968679
	};
	
	//attrSetUpperP1 
	public static final int[] attrSetUpperP1 =
	{};
	
	//attrSetUpperQ1
	public static final int[] attrSetUpperQ1 =
	{
		2130969611,
		2130969612,
		2130969613,
		2130969614,
		2130969615
	};
	
	//attrSetUpperR1
	public static final int[] attrSetUpperR1 =
	{
		2130968906,
		2130968907,
		2130968908,
		2130968909,
		2130968910,
		2130968912,
		2130968913,
		2130968914,
		2130968915,
		2130968916
	};
	
	//attrSetUpperS1
	public static final int[] attrSetUpperS1 =
	{};
	
	//attrSetUpperT1
	public static final int[] attrSetUpperT1 =
	{
		2130969627,
		2130969628,
		2130969629,
		2130969630,
		2130969631,
		2130969632,
		2130969633,
		2130969634,
		2130969635,
		2130969636,
		2130969637,
		2130969638,
		2130969639,
		2130969640,
		2130969641,
		2130969642,
		2130969643,
		2130969644,
		2130969645,
		2130969646
	};

	//attrSetUpperU1
	public static final int[] attrSetUpperU1 =
	{
		2130969588,
		2130969589,
		2130969590,
		2130969591,
		2130969592,
		2130969593,
		2130969594
	};
	
	//attrSetUpperV1
	public static final int[] attrSetUpperV1 =
	{
		2130968720,
		2130968866,
		2130969596
	};
		
	//attrSetUpperW1
	public static final int[] attrSetUpperW1 =
	{
		2130968820,
		2130968821,
		2130968822
	};
	
	//attrSetUpperX1
	public static final int[] attrSetUpperX1 =
	{};
	
	//attrSetUpperY1
	public static final int[] attrSetUpperY1 =
	{
		2130969669,
		2130969670,
		2130969671
	};

	//attrSetUpperZ1
	public static final int[] attrSetUpperZ1 =
	{};
	
	
	//attrSetLowerA2
	public static final int[] attrSetLowerA2 =
	{
		16842930,
		16843126,
		16843131,
		16843362,
		2130969538
	};
	
	//attrSetLowerB2
	public static final int[] attrSetLowerB2 =
	{
		16842960,
		2130968886
	};
	
	//attrSetLowerC2
	public static final int[] attrSetLowerC2 =
	{
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533
	};
	
	//attrSetLowerD2
	public static final int[] attrSetLowerD2 =
	{
		16843161
	};
	
	//attrSetLowerE2
	public static final int[] attrSetLowerE2 =
	{
		2130968953
	};
	
	//attrSetLowerF2
	public static final int[] attrSetLowerF2 =
	{
		2130969694,
		2130969696,
		2130969699,
		2130969702,
		2130969703
	};
	
	//attrSetLowerG2
	public static final int[] attrSetLowerG2 =
	{
		2130968636,
		2130969514,
		2130969557,
		2130969682,
		2130969850,
		2130969969
	};
	
	//attrSetLowerH2
	public static final int[] attrSetLowerH2 =
	{
		2130969725
	};
	
	//attrSetLowerI2
	public static final int[] attrSetLowerI2 =
	{};
	
	//attrSetLowerJ2
	public static final int[] attrSetLowerJ2 =
	{
		2130969931
	};
	
	//attrSetLowerK2
	public static final int[] attrSetLowerK2 =
	{
		16842754,
		16842994,
		16843087
	};
	
	//attrSetLowerL2
	public static final int[] attrSetLowerL2 =
	{
		2130969730,
		2130969731,
		2130969732,
		2130969733,
		2130969734,
		2130969735,
		2130969736,
		2130969737,
		2130969738,
		2130969739,
		2130969740,
		2130969741,
		2130969742,
		2130969744,
		2130969745,
		2130969746,
		2130969747,
		2130969748,
		2130969749,
		2130969750,
		2130969751,
		2130969752,
		2130969754,
		2130969756,
		2130969757,
		2130969758
	};
	
	//attrSetLowerM2
	public static final int[] attrSetLowerM2 =
	{};
	
	//attrSetLowerN2
	public static final int[] attrSetLowerN2 =
	{};
	
	//attrSetLowerO2
	public static final int[] attrSetLowerO2 =
	{
		2130969815
	};
	
	//attrSetLowerP2
	public static final int[] attrSetLowerP2 =
	{};
	
	//attrSetLowerQ2
	public static final int[] attrSetLowerQ2 =
	{
		16842804,
		2130969013,
		2130969014
	};
	
	//attrSetLowerR2
	public static final int[] attrSetLowerR2 =
	{
		2130969760
	};
	
	//attrSetLowerS2
	public static final int[] attrSetLowerS2 =
	{};
	
	//attrSetLowerT2
	public static final int[] attrSetLowerT2 =
	{};
	
	//attrSetLowerU2
	public static final int[] attrSetLowerU2 =
	{
		2130969970
	};
	
	//attrSetLowerV2
	public static final int[] attrSetLowerV2 =
	{};
	
	//attrSetLowerW2
	public static final int[] attrSetLowerW2 =
	{};
	
	//attrSetLowerX2
	public static final int[] attrSetLowerX2 =
	{
		16842804,
		2130969300,
		2130969301,
		2130969578,
		2130969579
	};
	
	//attrSetLowerY2
	public static final int[] attrSetLowerY2 =
	{
		2130969933,
		2130969934,
		2130969935,
		2130969936
	};
	
	//attrSetLowerZ2
	public static final int[] attrSetLowerZ2 =
	{
		2130968886,
		2130969572,
		2130969573,
		2130969574,
		2130969575
	};
	
	//attrSetUpperA2
	public static final int[] attrSetUpperA2 =
	{
		16842752,
		16842970,
		2130969508,
		2130969511,
		2130969830
	};
		
	//attrSetUpperB2
	public static final int[] attrSetUpperB2 =
	{
		16842964,
		2130968658,
		2130968659
	};
	
	//attrSetUpperC2
	public static final int[] attrSetUpperC2 =
	{
		16842948
	};
	
	//attrSetUpperD2
	public static final int[] attrSetUpperD2 =
	{
		16842960,
		16842994,
		16842995
	};
	
	//attrSetUpperE2
	public static final int[] attrSetUpperE2 =
	{};
	
	//attrSetUpperF2
	public static final int[] attrSetUpperF2 =
	{
		2130968631,
		2130969016,
		2130969114,
		2130969115
	};
	
	//attrSetUpperG2
	public static final int[] attrSetUpperG2 =
	{
		2130968725,
		2130968726,
		2130968727,
		2130968728,
		2130969359,
		2130969360,
		2130969361,
		2130969362,
		2130969363,
		2130969364,
		2130969365
	};
	
	//attrSetUpperH2
	public static final int[] attrSetUpperH2 =
	{
		2130968881
	};
		
	//attrSetUpperI2
	public static final int[] attrSetUpperI2 =
	{
		2130969905,
		2130969906,
		2130969907
	};
	
	//attrSetUpperJ2
	public static final int[] attrSetUpperJ2 =
	{	
		2130969908,
		2130969909,
		2130969910,
		2130969911,
		2130969912,
		2130969913,
		2130969914,
		2130969915,
		2130969916,
		2130969917,
		2130969918,
		2130969919,
		2130969920
	};

	// Styleables of the named views (declared in res/values/oldui.xml, read by index).
	public static final int[] CheckBottomBorderView = ru.evnovel.client.R.styleable.CheckBottomBorderView;
	/**
	 * Each field in this group stores a reference to the generated array, not a copy. So it holds
	 * exactly the ids the build produced for the matching declare-styleable, and changes to that
	 * XML reach this field with no edit to this class. Generated styleable arrays are static final
	 * arrays rather than compile-time constants. Reading any of these fields therefore makes the
	 * generated R.styleable class initialize first, if it has not already done so.
	 */
	public static final int[] ChequeEditText = ru.evnovel.client.R.styleable.ChequeEditText;
	/**
	 * This array stores no positions. The build also generates index constants named
	 * CircleProgressView_ followed by the attribute name, and these match the array's order.
	 * Reading values through those constants, rather than through positions counted by hand, keeps
	 * each lookup pointing at the right attribute when attributes are added, removed or reordered
	 * in the XML.
	 */
	public static final int[] CircleProgressView = ru.evnovel.client.R.styleable.CircleProgressView;
	/**
	 * The same array object is reachable both as R.styleable.AvatarView and through this field. A
	 * write into one of its elements would show up under both names for every caller. The final
	 * modifier only fixes which array the field refers to, not what the array contains, so treat
	 * the contents as read-only.
	 */
	public static final int[] AvatarView = ru.evnovel.client.R.styleable.AvatarView;
	/**
	 * Passing this array to obtainStyledAttributes gives back a TypedArray. Its value at position
	 * i belongs to the attribute whose id sits at DualTextView[i]. If the layout or style supplies
	 * no value for that attribute, the getter returns the default passed to it for that index. The
	 * TypedArray should be recycled once its values are read.
	 */
	public static final int[] DualTextView = ru.evnovel.client.R.styleable.DualTextView;
	/**
	 * Unlike its neighbours, this field's name starts with a lowercase letter, while the generated
	 * styleable it points to is RoundedCornersFrameLayout. Code that goes through this class must
	 * use the lowercase field name. Generated index constants for the same set still carry the
	 * capitalized RoundedCornersFrameLayout_ prefix.
	 */
	public static final int[] roundedCornersFrameLayout = ru.evnovel.client.R.styleable.RoundedCornersFrameLayout;
}
