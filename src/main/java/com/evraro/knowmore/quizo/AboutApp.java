/*
 * Builds an about screen of three tappable headers, each showing or hiding a body beneath it: an
 * app description, a contact section and a privacy policy. onCreateView inflates the layout, sets
 * fixed header text, and renders the bodies as HTML through Html.fromHtml. It then wires one
 * shared HeaderClickListener to all three headers and a FeedbackMailListener to the contact text.
 * Header taps are routed by view id to the toggle methods, which read body fields assigned in
 * onCreateView, so those methods work only after the view has been created.
 */
package com.evraro.knowmore.quizo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutApp extends Fragment
{   
	/**
	 * The contact section is toggled as a whole container, unlike the other bodies, which are
	 * single text views.
	 */
	LinearLayout sub2;
	/**
	 * Kept as fields rather than locals because the toggle methods, called later from click
	 * listeners, need them; they point at the views of the most recent inflation.
	 */
	TextView subTXV1,subTXV2,subTXV3,subTXV4;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view=inflater.inflate(R.layout.fragment_about,container,false);
		// Breaks use <br> tags rather than newlines because Html.fromHtml treats plain newlines as
		// whitespace and would run the paragraphs together.
		String  abt_app="هذا التطبيق يسعى لإثراء المعرفة لدى أبناء العرب"+"، "+"ويهدف إلى جمع أكبر قدر ممكن من المعلومات فى شتى مجالات المعرفة."+"<br><br>"+ 
				        "يهدف هذا التطبيق كذلك إلى التحقق والتثبت من صحة كل معلومة واردة فيه.";
		// The <font color> spans colour each section heading of the policy once it is rendered.
		String   pri_policy="نحن نقدر حرصكم على بيانات المستخدمين بكافة أنواعها، ولم نقم بتصميم هذا التطبيق من أجل تجميع بياناتك الشخصية "+
                            "من الجهاز الخاص بك أثناء استخدام هذا التطبيق، وإنما سيتم فقط استخدام البيانات المقدمة من قبلك بمعرفتك ومحض إرادتك." 
				            +"<br><br>"+"<font color='#000099'>" +"أولاً : التعديلات على سياسة سرية وخصوصية المعلومات:" +"</font><br><br>"+
							"نحتفظ بالحق في تعديل بنود وشروط سياسة سرية وخصوصية المعلومات إن لزم الأمر ومتى كان ذلك ملائماً، سيتم تنفيذ التعديلات هنا او على صفحة سياسة الخصوصية الرئيسية "+
							"وسيتم بصفة مستمرة إخطارك بالبيانات التي حصلنا عليها، وكيف سنستخدمها والجهة التي سنقوم بتزويدها بهذه البيانات." +"<br><br>"+
				            "<font color='#000099'>" +"ثانياً : المعلومات المتعلقة بالأفراد:" +"</font><br><br>"+ "يتم جمع وسائل التواصل المتاحة التي من شأنها تسهيل التواصل وإنشاء وتأكيد عضوية الاشتراك، على سبيل المثال وليس الحصر، "+" أرقام الهاتف وعناوين البريد الإلكتروني."+
						    "<br><br>"+"<font color='#000099'>" + "ثالثاً: الإفصاح عن المعلومات :" +"</font><br><br>"+
						    "نتعهد بعدم الإفصاح عن أي بيانات لأي أطراف ثالثة، إلا بغرض تسهيل المعاملات وفي الحالات التي نعتقد فيها حسن النية بضرورة الإفصاح بالحد الذي يسمح به القانون."+ "<br><br>"+
							
							"<font color='#000099'>" +"وفيما يلي الحالات التي قد نفصح فيها عن البيانات الخاصة بك:" +"</font><br><br>"+
							"- الملاك الجدد للتطبيق في حال بيعه، حيث ستؤول ملكية المعلومات لهم بطبيعة الحال."+ "<br><br>"+
							"- الإفصاح عن المعلومات الخاصة بك في الحالات التي يلزمنا أو يطالبنا القانون بالإفصاح عنها، لتطبيق القوانين المعمول بها والمعاهدات والأحكام السائدة."+"<br><br>"+
							"- الإفصاح عن المعلومات اللازمة لضمان سلامتنا وحماية مصالحنا والحفاظ على حقوق الملكية الفكرية الخاصة بنا  وكافة حقوقنا."+" <br><br>"+
							"دون ما سبق نحن نتعهد بعدم الإفصاح عن أي معلومات خاصة بك، تأكيدًا منا على حماية خصوصيتك، إلا في الحالات التي نعتقد فيها بحسن نية ضرورة الإفصاح عن المعلومات، على سبيل المثال وليس الحصر الإبلاغ عن نشاط مشبوه ومنع حدوث مشكلة أو خسارة ومنع ووقف أي أذى معنوي أو مادي، مع العلم أن أي معلومات مطلوبة قانونيًا، لا تتم إلا بشكل رسمي وقانوني تنفيذًا للقانون والأحكام القضائية أو أي  مذكرات في حقنا أو حقوق الأطراف الثالثة المرتبطة بنا وفروعها."+"<br><br>"+
							"أخيرا: يجب العلم أن خصوصية وسياسة بعض البرمجيات التي نستخدمها قد تقوم بجمع بعض البيانات الخاصة بك، مثل برمجيّات جوجل، وغيرها، دون أن نملك تغييرها أو التحكّم بها." ;
		//region
		TextView mainTXV1 = view.findViewById(R.id.mainTXV1);
		// The header views stay local because they are needed here only to set text and listeners.
		TextView mainTXV2 = view.findViewById(R.id.mainTXV2);
		TextView mainTXV3 = view.findViewById(R.id.mainTXV3);
		sub2 = view.findViewById(R.id.sub2);
		subTXV1 = view.findViewById(R.id.subTXV1);
		subTXV2 = view.findViewById(R.id.subTXV2);
		subTXV3 = view.findViewById(R.id.subTXV3);
		//endregion
		
		mainTXV1.setText("معلومات التطبيق");
		mainTXV2.setText("الاتصال بنا");
		mainTXV3.setText("سياسة الخصوصية");
		subTXV1.setText(Html.fromHtml(abt_app));
		// This goes through Html.fromHtml like the other bodies, although it holds no tags.
		subTXV2.setText(Html.fromHtml("support@mail.example"));
		// A tap on the address opens a mail composer through an explicit intent rather than
		// through link detection.
		subTXV2.setOnClickListener(new FeedbackMailListener());
		subTXV3.setText(Html.fromHtml(pri_policy));
		// One listener instance serves all three headers and tells them apart by view id.
		HeaderClickListener headerClickListener = new HeaderClickListener();
		mainTXV1.setOnClickListener(headerClickListener);
		mainTXV2.setOnClickListener(headerClickListener);
		mainTXV3.setOnClickListener(headerClickListener);
		
		return view;
	}
	//Click listeners
	public void mainTXV1Click(View v)
	{
		// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; GONE removes the
		// body from layout rather than leaving a blank gap.
		if(subTXV1.getVisibility() ==View.VISIBLE)
			subTXV1.setVisibility(View.GONE);
		else subTXV1.setVisibility(View.VISIBLE);   
	}
	public void mainTXV2Click(View v)
	{
		if(sub2.getVisibility() ==View.VISIBLE)
			sub2.setVisibility(View.GONE);
		else sub2.setVisibility(View.VISIBLE);		
	}
	public void mainTXV3Click(View v)
	{
		if(subTXV3.getVisibility() ==View.VISIBLE)
			subTXV3.setVisibility(View.GONE);
		else subTXV3.setVisibility(View.VISIBLE);
	}
	public void mainTXV4Click(View v)
	{
		if(subTXV4.getVisibility() ==View.VISIBLE)
			subTXV4.setVisibility(View.GONE);
		else subTXV4.setVisibility(View.VISIBLE);
	}
	 /**
	  * Shows or hides the body under the tapped header.
	  */
	 class HeaderClickListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				// Any id other than mainTXV1 or mainTXV2 falls through to the privacy toggle, so
				// attaching this listener to another view would toggle subTXV3.
				if (v.getId() == R.id.mainTXV1)
					mainTXV1Click(v);
				else if (v.getId() == R.id.mainTXV2)
					mainTXV2Click(v);
				else
					mainTXV3Click(v);
			}
		}
	 class FeedbackMailListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				// ACTION_SENDTO with a mailto: URI matches only apps that handle mailto, which
				// keeps non-mail share targets out of the list.
				Intent emailIntent = new Intent (Intent.ACTION_SENDTO );
				emailIntent.setData(Uri .parse("mailto:support@mail.example")); 
				emailIntent. putExtra (Intent .EXTRA_SUBJECT , "بخصوص موسوعة التشريعات المصرية" );
					
				// createChooser shows a picker titled "Send feedback" on every tap instead of
				// reusing a default mail app.
				startActivity(Intent .createChooser(emailIntent , "Send feedback" ));		
			}
		}
}
